/*
 * Main-thread handler for Time. On message 1 it builds the grid from the layout's height once that
 * layout has a width, then sets Time.active to end TimeTickThread's loop.
 */
package com.telribex.activity;

import android.os.Handler;
import android.os.Message;

final class TimeHandler extends Handler {

		final Time owner;

		TimeHandler(Time from) {
			this.owner = from;
		}

		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				// 避免在初始化的过程中，没有load数据而new gridAdapter
				if (owner.gridHeightLayout.getWidth() != 0) {
					owner.setupGrid(owner.gridHeightLayout.getHeight());
					Time.active = true;
				}
				break;
			default:
				break;
			}
			super.handleMessage(message);
		}
	}
