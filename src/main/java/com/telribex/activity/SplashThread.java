/*
 * Waits two seconds on its own thread, then finishes Splash and starts Login, passing
 * Splash.getFlag(splash) as the 'IntentBool' extra; an interrupt only shortens the wait.
 */
package com.telribex.activity;

import android.content.Intent;

final class SplashThread extends Thread {
	SplashThread(Splash splash) {
		super();
		this.splash = splash;
	}

	public final void run() {
		try {
			sleep(2000L);
		} catch (InterruptedException interruptedexception) {

		}
		Intent intent = new Intent();
		intent.putExtra("IntentBool", Splash.getFlag(splash));
		intent.setClass(splash, Login.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		splash.finish();
		splash.startActivity(intent);
	}

	private final Splash splash;
}
