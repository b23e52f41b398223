/*
 * Row-tap handler for the DeviceManage list. It stores the tapped index on the activity and makes
 * the adapter redraw with that row highlighted.
 */
package com.telribex.activity;

import android.view.View;
import android.widget.AdapterView;

final class ManageItemClickListener implements AdapterView.OnItemClickListener {

	final DeviceManage manage;
	
	ManageItemClickListener(DeviceManage manage) {
		this.manage = manage;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		manage.selectedIndex = i;
		manage.adapter.setSelectedPosition(i);
		manage.adapter.notifyDataSetChanged();
	}
}
