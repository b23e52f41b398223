/*
 * Main-thread handler for Video. On message 1 it builds the list from the layout's height once the
 * layout has a width, then marks Video active so VideoTickThread stops.
 */
package com.telribex.activity;

import android.os.Handler;
import android.os.Message;

final class VideoHandler extends Handler {

		final Video owner;

		VideoHandler(Video from) {
			this.owner = from;
		}

		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				// 布局完成(宽度不为0)后才建立网格
				if (!Video.active && owner.gridHeightLayout.getWidth() != 0) {
					owner.initList(owner.gridHeightLayout.getHeight());
					Video.setActive();
				}
				break;
			default:
				break;
			}
			super.handleMessage(message);
		}
	}
