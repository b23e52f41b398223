/*
 * Passes the dialog's positive click to DefenseManage.deleteSelected, ignoring the dialog and the
 * button index.
 */
package com.telribex.activity;

import android.content.DialogInterface;

final class DefenseManageConfirmListener implements DialogInterface.OnClickListener {
	DefenseManageConfirmListener(DefenseManage manage) {
		this.manage = manage;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Deletes the selected sensor after confirmation.
		this.manage.deleteSelected();
	}

	final DefenseManage manage;
}
