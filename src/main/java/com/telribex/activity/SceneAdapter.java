/*
 * Renders the scene list for DeviceManage. A row's title is the category name plus a one-based
 * number, its info line joins a room name with the record's device name, and a check view marks
 * the selected row. Unlike DeviceAdapter, the items here are FileRecord objects themselves. Views
 * are recycled through a SceneViewHolder in the row tag.
 */
package com.telribex.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.packet.FileRecord;
import com.telribex.packet.NameCardPacket;

import java.util.List;

public final class SceneAdapter extends BaseAdapter {

	final DeviceManage manage;
	private LayoutInflater inflater;
	private List items;
	private int selectedPosition = -1;
	Activity activity;

	public SceneAdapter(DeviceManage manage, Activity activity1, List list) {
		super();
		this.manage = manage;
		inflater = LayoutInflater.from(activity1);
		items = list;
		activity = activity1;
	}

	public final void setSelectedPosition(int i) {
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
		String str;
		SceneViewHolder viewholder;
		if (view == null) {
			viewholder = new SceneViewHolder(this);
			view = inflater.inflate(R.layout.list_item_scene, null);
			viewholder.titleView = (TextView)view.findViewById(R.id.sc_titleItem);
			viewholder.infoView = (TextView)view.findViewById(R.id.sc_infoItem);
			viewholder.checkView = (TextView)view.findViewById(R.id.sc_TextView01);
			view.setTag(viewholder);
		} else {
			viewholder = (SceneViewHolder)view.getTag();
		}
		// For example, row 0 with categoryName "Scene" shows "Scene 1" followed by a fullwidth
		// colon.
		viewholder.titleView.setText((new StringBuilder(String.valueOf(manage.categoryName))).append(" ").append(i + 1).append("\uFF1A").toString());
		// getRoomId must hold a decimal integer, or parseInt throws NumberFormatException. A room
		// id missing from roomMap gives an empty room name, so the line then starts with the dash.
		int j = Integer.parseInt(((FileRecord)items.get(i)).getRoomId());
		if(manage.roomMap.keySet().contains(Integer.valueOf(j)))
			str = ((NameCardPacket)manage.roomMap.get(Integer.valueOf(j))).getName();
		else str = "";
		viewholder.infoView.setText((new StringBuilder(String.valueOf(str))).append("\u2014").append(((FileRecord)items.get(i)).getDeviceName()).toString());
		// Every bind sets one of the two backgrounds, so a recycled row never keeps an old check
		// mark.
		if (selectedPosition == i) {
			viewholder.checkView.setBackgroundResource(R.drawable.scene_yes);
		} else {
			viewholder.checkView.setBackgroundResource(R.drawable.scene_no);
		}
		return view;
	}
}
