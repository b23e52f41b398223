package com.telribex.activity;

import android.content.DialogInterface;

/**
 * OK button of the user delete dialog.
 */
final class UserConfirmListener implements DialogInterface.OnClickListener {
	UserConfirmListener(User user) {
		this.user = user;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Deletes the user picked earlier through the list click.
		this.user.deleteUser();
	}

	final User user;
}
