package com.telribex.activity;

import android.view.View;
import android.widget.AdapterView;

final class AlarmItemClickListener implements AdapterView.OnItemClickListener {

	final Alarm alarm;
	
	AlarmItemClickListener(Alarm alarm) {
		this.alarm = alarm;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		alarm.selectedIndex = i;
		alarm.clearPictures();
		// Drops 6 characters from each end of the current path; the path must be at least 12
		// characters long.
		String temp = alarm.currentPath().substring(6, alarm.currentPath().length() - 6);
		if (alarm.fileUtil.fileExists(temp)) {
			int k = 0;
			// When the file exists, picture slots 0 to 3 are loaded from the card; otherwise they
			// are asked for. The picked alarm's name and type show either way.
			while (k < 4) {
				alarm.loadPicture(k);
				k++;
			}
			alarm.showCurrentAlarm(false);
		} else {
			alarm.showCurrentAlarm(true);
		}
		alarm.adapter.setSelectedIndex(i);
		alarm.adapter.notifyDataSetChanged();
	}
}
