/*
 * Handles message 1 for DeviceSet. It acts only once gridHeightLayout has a nonzero width, which
 * means layout has run. It then builds the video grid from the group-2 items, sized by that
 * layout's height, and sets DeviceSet.active; a zero width leaves everything as it was.
 */
package com.telribex.activity;

import android.os.Handler;
import android.os.Message;

final class DeviceSetHandler extends Handler {
	final DeviceSet deviceSet;
	
	DeviceSetHandler(DeviceSet deviceset) {
		deviceSet = deviceset;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (deviceSet.gridHeightLayout.getWidth() != 0) {
				deviceSet.videoHolder = new VideoTouchController(deviceSet, deviceSet.gridHeightLayout.getHeight(), true, DeviceSet.getItemsByGroup(2));
				deviceSet.videoHolder.getGridView().setOnItemClickListener(deviceSet);
				// In mode 2, the camera named in editArgs[6] is preselected, linked and streamed.
				// If no group-2 item matches, nothing is selected.
				if (deviceSet.mode == 2) {
					int i = DeviceSet.indexOfItem(2, deviceSet.editArgs[6]);
					if (i != -1) {
						deviceSet.selectedPosition = i;
						deviceSet.linked = true;
						deviceSet.startStream(deviceSet.selectedPosition);
						deviceSet.videoHolder.getGridAdapter().setSelectedIndex(deviceSet.selectedPosition);
						deviceSet.videoHolder.getGridAdapter().notifyDataSetChanged();
					}
				}
				DeviceSet.active = true;
			}
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}
}
