package com.telribex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import android.widget.EditText;

import com.telribex.activity.Login;
import com.telribex.activity.Main;
import com.telribex.activity.Splash;
import com.telribex.common.AppConfig;
import com.telribex.common.RbxtApp;
import com.telribex.net.DataStore;
import com.telribex.stub.ControllerStub;
import com.telribex.service.CommunicateService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of starting the app under Robolectric: binds CommunicateService to RbxtApp as
 * Android does, runs the main looper while the app's threads work, opens the screens the app
 * starts, and saves a picture of a screen.
 */
public final class AppHost {
	private AppHost() {
	}

	/** Creates the service and hands its binder to the connection RbxtApp bound with. */
	public static RbxtApp bindService() {
		RbxtApp app = (RbxtApp) RuntimeEnvironment.getApplication();
		// Runs queued main-thread work first, so the app's bind calls happen before its
		// connections are listed.
		idle();
		ComponentName name = new ComponentName(app, CommunicateService.class);
		IBinder binder = Robolectric.setupService(CommunicateService.class)
				.onBind(new Intent(app, CommunicateService.class));
		// Later bindService calls are answered with this binder.
		shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
		// Connections made before the binder was set are told by hand.
		for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
			connection.onServiceConnected(name, binder);
		}
		return app;
	}

	/** Starts the app from its launcher and waits for the login screen. */
	public static Login start() {
		// A new process starts with empty statics and no connection.
		endEarlierConnections();
		// Statics outlive a test in this JVM, so they are reset here.
		DataStore.clearAll();
		AppConfig.userLevel = 0;
		bindService();
		Robolectric.buildActivity(Splash.class).setup();
		// Five seconds covers the splash screen's two-second delay.
		return next(Login.class, 5000);
	}

	/** Fills the login screen with the controller's address, taps login and waits for Main. */
	public static Main login(ControllerStub controller, String user, String password) {
		// Set before start so the app connects to this stub.
		AppConfig.serverPort = controller.port();
		Login login = start();
		fill(login, "127.0.0.1", user, password);
		login.findViewById(R.id.login_btn).performClick();
		Main main = next(Main.class, 10000);
		// Lets work that Main started on opening go on for half a second.
		run(500);
		return main;
	}

	/**
	 * Ends the heartbeat threads ("h") that apps of earlier tests in this JVM left: each reconnects
	 * to AppConfig's port once its controller is gone, which takes over the present test's link.
	 */
	@SuppressWarnings({ "deprecation", "removal" })
	public static void endEarlierConnections() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Matched by name and by running SocketConnection code, so other threads named "h" are
			// kept. stop() is used because nothing else ends them.
			if (t.getName().equals("h") && Arrays.stream(t.getStackTrace())
					.anyMatch(f -> f.getClassName().equals("com.telribex.net.SocketConnection"))) {
				t.stop();
			}
		}
	}

	public static void fill(Login login, String address, String user, String password) {
		((EditText) login.findViewById(R.id.login_ip)).setText(address);
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_pwd)).setText(password);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds or the time is up; returns done's last answer. */
	public static boolean waitFor(BooleanSupplier done, long millis) {
		// Wall-clock time. done is checked at least once even with 0 ms, and once more after the
		// deadline passes.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt counts as a timeout.
				return false;
			}
		}
	}

	/** Lets the app work for a while. */
	public static void run(long millis) {
		waitFor(() -> false, millis);
	}

	/** Waits for the app to start an Activity and opens it. */
	public static <T extends Activity> T next(Class<T> type, long millis) {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so an unexpected Activity is
		// consumed and the assertion below fails.
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null, millis);
		if (started[0] == null || !started[0].getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + started[0]);
		}
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** Saves the activity's screen as a PNG. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// At least 1 x 1, since createBitmap rejects a zero size before layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
