/*
 * Adapter for Defense's zone list, backed by a list of maps. It inflates the same row layout that
 * SceneAdapter2 uses.
 */
package com.telribex.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telribex.R;

import java.util.List;
import java.util.Map;

/**
 * Zone list adapter of Defense: each row shows the map's "title" and "info".
 */
public final class DefenseAdapter extends BaseAdapter {

	final Defense defense;
	private LayoutInflater inflater;
	private List items;

	public DefenseAdapter(Defense defense, Activity activity, List list) {
		super();
		this.defense = defense;
		inflater = LayoutInflater.from(activity);
		items = list;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		// Rows carry no item or id here, so callers must index the list directly.
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return 0L;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_scene, null);
		}
		((TextView)view.findViewById(R.id.sc_titleItem)).setText((String)((Map)items.get(i)).get("title"));
		((TextView)view.findViewById(R.id.sc_infoItem)).setText((String)((Map)items.get(i)).get("info"));
		return view;
	}
}
