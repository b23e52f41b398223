/*
 * Open-button handler bound per row by DeviceAdapter.getView. It looks up the FileRecord at its
 * stored position in the activity's device list and sends that record's id.
 */
package com.telribex.activity;

import android.view.View;

import com.telribex.packet.FileRecord;

final class OpenClickListener implements View.OnClickListener {

	final DeviceAdapter adapter;
	private final int position;
	
	OpenClickListener(DeviceAdapter deviceadapter, int i) {
		adapter = deviceadapter;
		position = i;
	}

	@Override
	public final void onClick(View view) {
		// Command 17 means open for the device identified by getId.
		adapter.device.sendDeviceState(17, ((FileRecord)adapter.device.devices.get(position)).getId());
	}
}
