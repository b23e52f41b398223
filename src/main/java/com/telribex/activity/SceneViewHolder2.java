/*
 * Holds the three TextViews of one SceneListAdapter row, kept as the row view's tag so they can be
 * reused.
 */
package com.telribex.activity;

import android.widget.TextView;

public final class SceneViewHolder2 {
	public SceneViewHolder2(SceneListAdapter sceneListAdapter) {
		owner = sceneListAdapter;
	}

	public TextView titleText;
	public TextView infoText;
	public TextView statusView;
	final SceneListAdapter owner;
}
