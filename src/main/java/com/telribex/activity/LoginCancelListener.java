/*
 * Dialog click handler for Login that does nothing on click; the stored Login reference is never
 * read.
 */
package com.telribex.activity;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnClickListener {
    LoginCancelListener(Login login) {
        this.login = login;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }

    final Login login;
}
