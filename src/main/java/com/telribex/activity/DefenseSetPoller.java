/*
 * Background thread that posts message 1 to the DefenseSet handler every 500 ms for as long as
 * DefenseSet.active stays false, so the grid build is retried until the layout is measured.
 */
package com.telribex.activity;

import android.os.Message;

 final class DefenseSetPoller extends Thread {
		final DefenseSet owner;

		 DefenseSetPoller(DefenseSet define) {
			this.owner = define;
		}

		@Override
		public final void run() {
			while (!DefenseSet.active) {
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
