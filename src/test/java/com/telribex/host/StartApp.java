package com.telribex.host;

import android.app.Activity;

import com.telribex.AppHost;
import com.telribex.activity.Login;
import com.telribex.activity.Main;
import com.telribex.stub.ControllerStub;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the controller stand-in and the app from its launcher;
 * with -Dhost.user and -Dhost.password it logs in as a user would. Leaves target/screen.png.
 * The app is made for landscape tablet screens, so it runs on one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Port 0 takes a free port, so a running controller on the default port does not clash.
		ControllerStub controller = ControllerStub.start(0);
		try {
			String user = System.getProperty("host.user", "");
			Activity screen;
			if (user.isEmpty()) {
				screen = AppHost.start();
			} else {
				// Only the login path points the app at this controller's port. Without host.user,
				// the app starts on its own settings.
				com.telribex.common.AppConfig.serverPort = controller.port();
				Login login = AppHost.start();
				AppHost.fill(login, System.getProperty("host.address", "127.0.0.1"), user,
						System.getProperty("host.password", ""));
				login.findViewById(com.telribex.R.id.login_btn).performClick();
				AppHost.run(3000);
				Main main = null;
				try {
					main = AppHost.next(Main.class, 5000);
				} catch (AssertionError e) {
					System.out.println("Login did not reach Main: " + e.getMessage());
				}
				screen = main != null ? main : login;
			}
			AppHost.run(1000);
			File png = new File("target/screen.png");
			AppHost.screenshot(screen, png);
			System.out.println("Screen " + screen.getClass().getSimpleName() + " saved to " + png.getAbsolutePath());
		} finally {
			// The controller stops even when the login or the screenshot throws.
			controller.stop();
		}
	}
}
