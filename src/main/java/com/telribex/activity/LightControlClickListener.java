/*
 * Light-button handler for one device row. It copies the record's id and name into the adapter's
 * deviceId and deviceName, then starts LightControl with them as the DeviceID and DeviceName
 * extras.
 */
package com.telribex.activity;

import android.content.Intent;
import android.view.View;

import com.telribex.packet.FileRecord;

final class LightControlClickListener implements android.view.View.OnClickListener {

	final DeviceAdapter adapter;
	private final int position;
	
	LightControlClickListener(DeviceAdapter deviceadapter, int i) {
		adapter = deviceadapter;
		position = i;
	}

	@Override
	public final void onClick(View view) {
		adapter.deviceId = ((FileRecord)adapter.device.devices.get(position)).getId();
		adapter.deviceName = ((FileRecord)adapter.device.devices.get(position)).getDeviceName();
		Intent intent = new Intent();
		intent.putExtra("DeviceName", adapter.deviceName);
		intent.putExtra("DeviceID", adapter.deviceId);
		intent.setClass(adapter.device, LightControl.class);
		adapter.device.startActivity(intent);
	}
}
