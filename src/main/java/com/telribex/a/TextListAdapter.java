/*
 * Shows each item, a String[], as a centred white text view 40 pixels high that displays the
 * array's second element.
 */
package com.telribex.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public final class TextListAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public TextListAdapter(Context context, List items) {
		
		this.context = context;
		this.items = items;
	}

	/**
	 * Swaps the list without refreshing the view; call notifyDataSetChanged afterwards so the list
	 * redraws.
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// A new TextView is built on every call instead of reusing convertView, and its view id is
		// set to the position.
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setId(position);
		textView.setTextColor(Color.WHITE);
		textView.setHeight(40);
		// Each item must be a String[] of length two or more; {"a","b"} shows b.
		textView.setText(((String[])items.get(position))[1]);
		
		return textView;
	}
}
