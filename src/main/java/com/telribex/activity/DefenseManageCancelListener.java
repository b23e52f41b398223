/*
 * A DefenseManage dialog button listener whose click runs no code of its own.
 */
package com.telribex.activity;

import android.content.DialogInterface;

/**
 * Cancel button; the sensor is kept.
 */
final class DefenseManageCancelListener implements DialogInterface.OnClickListener {
	DefenseManageCancelListener(DefenseManage manage) {
		this.manage = manage;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}

	final DefenseManage manage;
}
