/*
 * Handles message 1 from DevicePoller: when the grid container has a nonzero width, it builds the
 * grid at the container's measured height and loads the device names; otherwise it waits for the
 * next poll.
 */
package com.telribex.activity;

import android.os.Handler;
import android.os.Message;

final class DeviceHandler extends Handler {

		final Device owner;

		DeviceHandler(Device from) {
			this.owner = from;
		}

		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				// 避免在初始化的过程中，没有load数据而new gridAdapter
				if (owner.gridHeightLayout.getWidth() != 0) {
					owner.setupGrid(owner.gridHeightLayout.getHeight());
					Device.loadDeviceNamesAccess();		
				}
				break;
			default:
				break;
			}
			super.handleMessage(message);
		}
	}
