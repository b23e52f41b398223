/*
 * Dialog click handler for Scene that ignores the click; its Scene field is unused.
 */
package com.telribex.activity;

import android.content.DialogInterface;

final class SceneCancelListener implements DialogInterface.OnClickListener {
	SceneCancelListener(Scene scene) {
		this.scene = scene;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}

	final Scene scene;
}
