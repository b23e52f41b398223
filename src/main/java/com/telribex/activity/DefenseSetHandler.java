/*
 * Handles message 1 from DefenseSetPoller: once the grid container has a measured width, it builds
 * the VideoTouchController over the group-2 items and routes item clicks to the DefenseSet. In
 * mode 2 it preselects the alarm's camera. It then sets DefenseSet.active, which ends the poller's
 * loop; until then each poll retries.
 */
package com.telribex.activity;

import android.os.Handler;
import android.os.Message;

 final class DefenseSetHandler extends Handler {
		

		final DefenseSet owner;

		 DefenseSetHandler(DefenseSet define) {
			this.owner = define;
		}

		@Override
		public final void handleMessage(Message message) {
			switch (message.what)
			{
				case 1:
					//避免在初始化的过程中，没有load数据而new gridAdapter
					if (owner.gridLayout.getWidth() != 0){
						owner.layoutHelper = new VideoTouchController(owner, owner.gridLayout.getHeight(), true, DefenseSet.getItemsByGroup(2));
						owner.layoutHelper.getGridView().setOnItemClickListener(owner);
						if(owner.mode == 2&&DefenseSet.getItemsByGroup(2).size() > 0)
						{
							// indexOfItem gives -1 when the alarm's camera is not among the
							// group-2 items, and then nothing is preselected.
							int selection = DefenseSet.indexOfItem(2, owner.alarm.getCamera());
							if(selection != -1)
							{
								owner.listSelection = selection;
								owner.hasSelection = true;
								owner.selectSlot(selection);
								owner.layoutHelper.getGridAdapter().setSelectedIndex(selection);
								owner.layoutHelper.getGridAdapter().notifyDataSetChanged();
							}
						}

						
						DefenseSet.active = true;
						
					}
					break;

				default:
					break;
			}
			super.handleMessage(message);
		}
	}
