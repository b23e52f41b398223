package com.telribex.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the tapped user, marks its row and fills the input fields from it.
 */
final class UserItemClickListener implements AdapterView.OnItemClickListener {
	UserItemClickListener(User user) {
		this.user = user;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The index and the mark are set before fillFields runs last.
		this.user.selectedIndex = position;
		this.user.userAdapter.setSelectedIndex(position);
		this.user.userAdapter.notifyDataSetChanged();
		this.user.fillFields();
	}

	final User user;
}
