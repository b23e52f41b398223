/*
 * Empty button handler for showErrorDialog; AlertDialog dismisses itself after the click, so the
 * button closes it.
 */
package com.telribex.util;

import android.content.DialogInterface;

final class SettingsDismissListener implements DialogInterface.OnClickListener {
	final SettingsHelper settings;

	SettingsDismissListener(SettingsHelper settings) {
		this.settings = settings;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}
}
