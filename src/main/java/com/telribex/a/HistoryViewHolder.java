/*
 * Holds the date, time and number text views and the layout of one history row; HistoryAdapter
 * stores it as the row view's tag.
 */
package com.telribex.a;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class HistoryViewHolder {

	final HistoryAdapter owner;

	public HistoryViewHolder(HistoryAdapter owner) {
		this.owner = owner;
	}
	
	public TextView timeView;
	public TextView dateView;
	public TextView numberView;
	LinearLayout layout;

}
