/*
 * Empty button handler: AlertDialog dismisses itself after any button click, so pressing it just
 * closes.
 */
package com.telribex.common;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	DismissClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}
}
