/*
 * Caches the title, info and check views of one scene row so SceneAdapter.getView can reuse them.
 */
package com.telribex.activity;

import android.widget.TextView;

public final class SceneViewHolder {

	final SceneAdapter adapter;
	public TextView checkView;
	public TextView infoView;
	public TextView titleView;
	
	public SceneViewHolder(SceneAdapter sceneadapter) {
		adapter = sceneadapter;
	}
}
