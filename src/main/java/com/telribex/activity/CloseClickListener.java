/*
 * Handles the close button of one row in the device list, with the listener bound in
 * DeviceAdapter.getView. It reads the FileRecord at the stored position in the activity's device
 * list and sends that record's id.
 */
package com.telribex.activity;

import android.view.View;

import com.telribex.packet.FileRecord;

final class CloseClickListener implements android.view.View.OnClickListener {

	final DeviceAdapter adapter;
	private final int position;
	
	CloseClickListener(DeviceAdapter deviceadapter, int i) {
		adapter = deviceadapter;
		position = i;
	}

	@Override
	public final void onClick(View view) {
		// Command 18 means close for the device identified by getId.
		adapter.device.sendDeviceState(18, ((FileRecord)adapter.device.devices.get(position)).getId());
	}
}
