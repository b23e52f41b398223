/*
 * Caches the three TextViews of one RoomListAdapter row so that reused views skip findViewById.
 */
package com.telribex.activity;

import android.widget.TextView;

public final class RoomViewHolder {
	public RoomViewHolder(RoomListAdapter roomListAdapter) {
		owner = roomListAdapter;
	}

	public TextView nameText;
	public TextView infoText;
	public TextView statusView;
	final RoomListAdapter owner;
}
