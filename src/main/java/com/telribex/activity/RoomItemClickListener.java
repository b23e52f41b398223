/*
 * Records a tapped list position in Room.selected and in Room's adapter, then refreshes the list
 * so the selected marker moves to that row.
 */
package com.telribex.activity;

import android.view.View;
import android.widget.AdapterView;

final class RoomItemClickListener implements AdapterView.OnItemClickListener {
	RoomItemClickListener(Room room) {
		this.room = room;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		this.room.selected = position;
		this.room.adapter.setSelectedPosition(position);
		this.room.adapter.notifyDataSetChanged();
	}
	
	final Room room;
}
