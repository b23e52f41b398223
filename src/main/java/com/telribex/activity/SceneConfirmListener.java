/*
 * Dialog click handler that calls Scene.clearScenes, whichever button index fired it.
 */
package com.telribex.activity;

import android.content.DialogInterface;

final class SceneConfirmListener implements DialogInterface.OnClickListener {
	SceneConfirmListener(Scene scene1) {
		this.scene = scene1;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.scene.clearScenes();
	}

	final Scene scene;
}
