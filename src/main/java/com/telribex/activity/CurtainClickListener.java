package com.telribex.activity;

import android.view.View;

import com.telribex.packet.FileRecord;

final class CurtainClickListener implements android.view.View.OnClickListener {
	
	final DeviceAdapter adapter;
	private final int position;
	
	CurtainClickListener(DeviceAdapter deviceadapter, int i) {
		adapter = deviceadapter;
		position = i;
	}

	@Override
	public final void onClick(View view) {
		// Command 19 is sent for curtain devices, using the same getId id.
		adapter.device.sendDeviceState(19, ((FileRecord)adapter.device.devices.get(position)).getId());
	}
}
