/*
 * Sends message 1 to Video's handler every 500 ms for as long as Video.active is false, waiting
 * for the layout to be measured.
 */
package com.telribex.activity;

import android.os.Message;

final class VideoTickThread extends Thread {
		final Video owner;

		VideoTickThread(Video from) {

			this.owner = from;
		}

		@Override
		public final void run() {
			while (!Video.active) {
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
