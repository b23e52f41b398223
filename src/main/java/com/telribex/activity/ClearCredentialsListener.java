/*
 * Dialog click handler for the Login screen that calls SettingsHelper's exitApp with Login as the
 * context, whatever button index is passed.
 */
package com.telribex.activity;

import android.content.DialogInterface;

import com.telribex.util.SettingsHelper;

final class ClearCredentialsListener implements DialogInterface.OnClickListener {
    ClearCredentialsListener(Login login) {
        this.login = login;
    }

    public final void onClick(DialogInterface dialog, int which) {
        SettingsHelper.getInstance(this.login).exitApp();
    }

    final Login login;
}
