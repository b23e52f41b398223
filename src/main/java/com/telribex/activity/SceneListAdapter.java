/*
 * Shows one row per PlayerDetailPacket, titled with the scene string, a separator and a 1-based
 * number, filled with the packet's name, and marked as selected or not. A SceneViewHolder2 kept as
 * the view tag caches each row's TextViews for reused views, and Scene sets the marked row through
 * setSelectedPosition.
 */
package com.telribex.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.packet.PlayerDetailPacket;

import java.util.List;

public final class SceneListAdapter extends BaseAdapter {
	public SceneListAdapter(Scene scene, Activity activity, List list) {
		super();
		this.scene = scene;
		// -1 marks no row until a position is set.
		selectedPosition = -1;
		inflater = LayoutInflater.from(activity);
		items = list;
		this.activity = activity;
	}

	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		SceneViewHolder2 sceneviewholder2 = null;
		// A row is inflated, and its holder filled and attached as the tag, only when there is no
		// view to reuse.
		if (convertView == null) {
			sceneviewholder2 = new SceneViewHolder2(this);
			convertView = inflater.inflate(
					R.layout.list_item_scene, null);
			sceneviewholder2.titleText = (TextView) convertView
					.findViewById(R.id.sc_titleItem);
			sceneviewholder2.infoText = (TextView) convertView
					.findViewById(R.id.sc_infoItem);
			sceneviewholder2.statusView = (TextView) convertView
					.findViewById(R.id.sc_TextView01);
			convertView.setTag(sceneviewholder2);
		} else {
			sceneviewholder2 = (SceneViewHolder2) convertView.getTag();
		}

		// The separator comes before the number here, so row index 1 reads as the scene string,
		// the separator, then 2.
		sceneviewholder2.titleText.setText(new StringBuilder(
				String.valueOf(scene.getString(R.string.scene))).append("\uFF1A")
				.append(position + 1).toString());
		sceneviewholder2.infoText.setText(new StringBuilder(
				String.valueOf(((PlayerDetailPacket) items.get(position))
						.getName())).toString());

		// A background is set in both branches, so reused rows never show a stale marker.
		if (selectedPosition == position) {
			sceneviewholder2.statusView
					.setBackgroundResource(R.drawable.scene_yes);
		} else {
			sceneviewholder2.statusView
					.setBackgroundResource(R.drawable.scene_no);
		}
		return convertView;
	}

	private LayoutInflater inflater;
	private List items;
	Activity activity;
	private int selectedPosition;
	Scene scene;
}
