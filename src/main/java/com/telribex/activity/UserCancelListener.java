/*
 * A User dialog button listener whose click runs no code, so nothing changes.
 */
package com.telribex.activity;

import android.content.DialogInterface;

/**
 * Cancel button; no user is deleted.
 */
final class UserCancelListener implements DialogInterface.OnClickListener {
	UserCancelListener(User user) {
		this.user = user;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}

	final User user;
}
