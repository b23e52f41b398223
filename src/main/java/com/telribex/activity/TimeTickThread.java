/*
 * Polls every 500 ms by sending message 1 to Time's handler until Time.active turns true, that is,
 * until the grid has been built.
 */
package com.telribex.activity;

import android.os.Message;

final class TimeTickThread extends Thread {
		final Time owner;

		TimeTickThread(Time from) {

			this.owner = from;
		}

		@Override
		public final void run() {
			while (!Time.active) {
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
