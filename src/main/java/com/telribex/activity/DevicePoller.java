/*
 * Thread that posts message 1 to the Device handler every 500 ms for as long as Device.active
 * stays false.
 */
package com.telribex.activity;

import android.os.Message;

final class DevicePoller extends Thread {
		final Device owner;

		DevicePoller(Device from) {

			this.owner = from;
		}

		@Override
		public final void run() {
			while (!Device.active) {
				Message msg = new Message();
				msg.what = 1;

				owner.handler.sendMessage(msg);

				try {
					sleep(500);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
		}
	}
