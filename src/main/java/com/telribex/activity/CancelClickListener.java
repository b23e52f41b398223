/*
 * Negative-button handler for a DeviceManage dialog; its onClick is empty, so choosing the button
 * only lets the dialog dismiss.
 */
package com.telribex.activity;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
		
	final DeviceManage manage;
	
	CancelClickListener(DeviceManage manage) {
		this.manage = manage;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
