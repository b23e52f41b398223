/*
 * Stores the tapped position in Scene.selectedIndex and in Scene's adapter, then calls
 * notifyDataSetChanged so the rows redraw their selected marker.
 */
package com.telribex.activity;

import android.view.View;
import android.widget.AdapterView;

final class SceneItemClickListener implements AdapterView.OnItemClickListener {
	SceneItemClickListener(Scene scene) {
		this.scene = scene;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		this.scene.selectedIndex = position;
		this.scene.adapter.setSelectedPosition(position);
		this.scene.adapter.notifyDataSetChanged();
	}
	
	final Scene scene;
}
