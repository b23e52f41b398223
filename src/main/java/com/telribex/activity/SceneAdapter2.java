/*
 * Adapter for DefenseManage's sensor list, backed by SettingsPacket objects. Only the single row
 * whose position matches selectedPosition gets the "yes" background.
 */
package com.telribex.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.packet.SettingsPacket;

import java.util.List;

/**
 * Sensor list adapter of DefenseManage. Each row shows the zone number, the sensor name and the
 * selected mark.
 */
public final class SceneAdapter2 extends BaseAdapter {

	final DefenseManage manage;
	private LayoutInflater inflater;
	private List items;
	/**
	 * -1 means no row is marked, since positions start at 0.
	 */
	private int selectedPosition = -1;

	public SceneAdapter2(DefenseManage manage, Activity activity, List list) {
		super();
		this.manage = manage;
		inflater = LayoutInflater.from(activity);
		items = list;
	}

	public final void setSelected(int i) {
		selectedPosition = i;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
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
		((TextView)view.findViewById(R.id.sc_titleItem)).setText(manage.getString(R.string.defence) + " " + (i + 1) + "\uFF1A");
		((TextView)view.findViewById(R.id.sc_infoItem)).setText(((SettingsPacket)items.get(i)).getName());
		// Both backgrounds are set, so a recycled row never keeps another row's mark.
		view.findViewById(R.id.sc_TextView01).setBackgroundResource(
				selectedPosition == i ? R.drawable.scene_yes : R.drawable.scene_no);
		return view;
	}
}
