/*
 * Reloads the saved IP list and, only when Login.loginCount is positive, shows a PopupMenu of
 * those addresses anchored on the IP input and keeps it in Login.ipAdapter.
 */
package com.telribex.activity;

import android.view.View;

import com.telribex.a.PopupMenu;

final class LoginClickListener implements View.OnClickListener {
    LoginClickListener(Login login) {
        this.login = login;
    }

    public final void onClick(View v) {
        this.login.loadSavedIps();
        if (this.login.loginCount > 0) {
            this.login.ipAdapter = new PopupMenu(this.login, 
                this.login.ipInput, this.login.ipInput, this.login.savedIpList);
            this.login.ipAdapter.show();
        }
    }

    final Login login;
}
