/*
 * Waits 300 ms on its own thread, then starts Main from Login with FLAG_ACTIVITY_CLEAR_TOP; an
 * interrupt only cuts the wait short and the launch still happens.
 */
package com.telribex.activity;

import android.content.Intent;

final class LoginDelayThread extends Thread {
    LoginDelayThread(Login login) {
        super();
        this.login = login;
    }

    public final void run() {
        try {
            sleep(300L);
        } catch (InterruptedException ignored) {
            /* intentionally empty */
        }
        Intent intent = new Intent();
        intent.setClass(this.login, Main.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.login.startActivity(intent);
    }

    final Login login;
}
