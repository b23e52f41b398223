/*
 * Stores the tapped row's index in DefenseManage and in its list adapter, then redraws the list so
 * the mark moves to that row.
 */
package com.telribex.activity;

import android.view.View;
import android.widget.AdapterView;

final class DefenseManageItemClickListener implements AdapterView.OnItemClickListener {

	final DefenseManage manage;
	
	DefenseManageItemClickListener(DefenseManage manage) {
		this.manage = manage;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		manage.selectedIndex = i;
		manage.alarmAdapter.setSelected(i);
		manage.alarmAdapter.notifyDataSetChanged();
	}
}
