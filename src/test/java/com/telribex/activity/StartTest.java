/*
 * Checks that starting Splash, with the service bound first through AppHost, leads to Login within
 * five seconds. It also checks that Login's layout holds the address, user and password fields and
 * both buttons.
 */
package com.telribex.activity;

import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.telribex.AppHost;
import com.telribex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensLoginAfterSplash() {
		AppHost.bindService();
		Robolectric.buildActivity(Splash.class).setup();
		// Waits up to 5000 ms for Splash to start Login and returns the built Login.
		Login login = AppHost.next(Login.class, 5000);
		assertTrue(login.findViewById(R.id.login_ip) instanceof EditText);
		assertTrue(login.findViewById(R.id.login_user) instanceof EditText);
		assertTrue(login.findViewById(R.id.login_pwd) instanceof EditText);
		assertTrue(login.findViewById(R.id.login_btn) instanceof Button);
		assertTrue(login.findViewById(R.id.login_bt_back) instanceof Button);
	}
}
