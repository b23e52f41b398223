package com.telribex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.telribex.packet.FileRecord;
import com.telribex.packet.NameCardPacket;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {

	final Device device;
	
	DeviceItemClickListener(Device device) {
		this.device = device;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		device.selectedIndex = i;
		device.updateRemoteMode();
		device.updateRemoteView();
		device.listAdapter.setSelectedPosition(i);
		device.listAdapter.notifyDataSetChanged();
		// Uses the item's camera to find a camera in group 2, and the selected group's camera
		// when the item's is empty. If no match is found, remote 0 is selected.
		String camera = ((FileRecord)device.devices.get(i)).getCamera();
		if (!camera.equals("")) {
			int j = Device.indexOfItem(2, camera);
			// selectRemote is called only when the match differs from the current selection.
			if (j != device.statusPanel.getSelection()) {
				if (j == -1) {
					device.selectRemote(0);
				} else {
					device.selectRemote(j);
				}
			}
		} else {
			String name = ((NameCardPacket)device.groups.get(device.selectedPosition)).getCamera();
			int k = Device.indexOfItem(2, name);
			if (k != device.statusPanel.getSelection()) {
				if (k == -1) {
					device.selectRemote(0);
				} else {
					device.selectRemote(k);
				}
			}
		}
	}

}
