/*
 * Positive-button handler for a DeviceManage dialog: choosing the button calls
 * manage.deleteSelected and ignores the button index.
 */
package com.telribex.activity;

import android.content.DialogInterface;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

	final DeviceManage manage;
	
	ConfirmClickListener(DeviceManage manage) {
		this.manage = manage;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		manage.deleteSelected();
	}
}
