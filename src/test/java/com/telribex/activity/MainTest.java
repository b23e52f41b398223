/*
 * Checks the Main screen after logging into a ControllerStub: the arming buttons and the status
 * views' colours, the area buttons and the activities they start, and the voice dialog's phrases
 * with the commands or toasts they lead to. A standalone AudioPlayer run closes the file. Commands
 * the stub received are fetched by command number as byte arrays and read little-endian at fixed
 * offsets. A fresh stub is started before and stopped after each test.
 */
package com.telribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.a.AudioPlayer;
import com.iflytek.a.AudioSource;
import com.iflytek.a.PlayerListener;
import com.telribex.AppHost;
import com.telribex.R;
import com.telribex.stub.ControllerStub;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * ARGB values compared with the ColorDrawable colour of the status views.
	 */
	private static final int GREEN = 0xff13eb03;
	private static final int GREY = 0xff969896;
	private ControllerStub controller;

	@Before
	public void startController() {
		controller = ControllerStub.start(0);
	}

	@After
	public void stopController() {
		controller.stop();
	}

	private static int colour(Main main, int id) {
		// Throws ClassCastException if the background is not a ColorDrawable, so the first wait
		// checks the type before the colour.
		return ((ColorDrawable) main.findViewById(id).getBackground()).getColor();
	}

	/** The (a, b) values of the session commands (command 3) the controller got. */
	private List<String> sessions() {
		// Each message is read little-endian with absolute gets, so the ints at byte offsets 8 and
		// 12 become a string such as "12,1001".
		return controller.received(3).stream().map(m -> {
			ByteBuffer b = ByteBuffer.wrap(m).order(ByteOrder.LITTLE_ENDIAN);
			return b.getInt(8) + "," + b.getInt(12);
		}).toList();
	}

	@Test
	public void armingButtonsSendTheirCommandsAndStatusColoursFollow() {
		Main main = AppHost.login(controller, "admin", "123456");
		assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.main_text01).getBackground() instanceof ColorDrawable
				&& colour(main, R.id.main_text01) == GREEN, 5000));
		assertEquals(GREY, colour(main, R.id.main_text02));
		assertEquals(GREY, colour(main, R.id.main_text03));
		// Two buttons are tapped in a row: only text03 ends green, and text01 turns grey.
		main.findViewById(R.id.main_button02).performClick();
		main.findViewById(R.id.main_button03).performClick();
		assertTrue(AppHost.waitFor(() -> colour(main, R.id.main_text03) == GREEN, 5000));
		assertEquals(GREY, colour(main, R.id.main_text01));
		main.findViewById(R.id.main_button01).performClick();
		main.findViewById(R.id.main_button04).performClick();
		// Not asserted; if fewer than four arrive, the equality below shows the whole list.
		AppHost.waitFor(() -> sessions().size() >= 4, 5000);
		// Exactly these four entries in this order, so no other command 3 reached the stub during
		// the test.
		assertEquals(List.of("12,0", "12,1001", "12,1", "12,1000"), sessions());
	}

	@Test
	public void areaButtonsOpenTheirScreensAndSystemNeedsASeniorUser() {
		Main main = AppHost.login(controller, "admin", "123456");
		int[] buttons = { R.id.Main_Button01, R.id.Main_Button02, R.id.Main_Button03, R.id.Main_Button04,
				R.id.Main_Button05, R.id.Main_Button06, R.id.Main_Button07, R.id.Main_Button08, R.id.Main_Button09,
				R.id.Main_Button10 };
		// Buttons 2 to 4 all open Device and differ only by their "LCES" extra, which equals the
		// loop index.
		Class<?>[] screens = { Video.class, Device.class, Device.class, Device.class, Scene.class, TimeType.class,
				Defense.class, Alarm.class, Music.class, SystemMain.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start caused by its own button.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			if (i >= 1 && i <= 3) {
				assertEquals(i, started.getIntExtra("LCES", 0));
			}
		}
		// The admin's stub is replaced by a fresh one before logging in as guest.
		controller.stop();
		controller = ControllerStub.start(0);
		Main guest = AppHost.login(controller, "guest", "1111");
		guest.findViewById(R.id.Main_Button10).performClick();
		// For a guest no activity starts, and a permission toast shows instead.
		assertNull(shadowOf(guest).getNextStartedActivity());
		assertEquals(guest.getString(R.string.TheUserDoesNotHavePermissions), ShadowToast.getTextOfLatestToast());
	}

	private static void say(Main main, String phrase) {
		main.findViewById(R.id.main_button_voice_control).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Relies on the dialog's layout: its first content child is a LinearLayout whose child 0
		// is the text box and child 1 the button that submits it, so reordering those views breaks
		// this helper.
		LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) layout.getChildAt(0)).setText(phrase);
		((Button) layout.getChildAt(1)).performClick();
	}

	@Test
	public void voicePhrasesSwitchTheNamedDevice() throws Exception {
		Main main = AppHost.login(controller, "admin", "123456");
		say(main, "打开电视");
		// Waits for at least one command 1; the ints at byte offsets 24 and 28 are then compared
		// as they stand.
		List<byte[]> commands = controller.awaitReceived(1, 1, 5000);
		ByteBuffer b = ByteBuffer.wrap(commands.get(0)).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(17, b.getInt(24));
		assertEquals(2001, b.getInt(28));
		say(main, "关闭电视");
		b = ByteBuffer.wrap(controller.awaitReceived(1, 2, 5000).get(1)).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(18, b.getInt(24));
		// The all-lights phrase and a greeting only toast: the main screen does not support all on
		// or all off, and a request to say a valid command.
		say(main, "全开灯");
		assertEquals("主界面不支持全开、全关！", ShadowToast.getTextOfLatestToast());
		say(main, "你好");
		assertEquals("请您说出正确的控制指令！", ShadowToast.getTextOfLatestToast());
		// After a further 300 ms the stub still holds exactly two command-1 messages, so neither
		// toast-producing phrase sent anything.
		AppHost.run(300);
		assertEquals(2, controller.received(1).size());
	}

	@Test
	public void audioPlayerPlaysPcmToTheEndAndTellsItsListener() {
		AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication());
		// A one-element array gives the anonymous listener a value it can set.
		boolean[] stopped = new boolean[1];
		PlayerListener listener = new PlayerListener() {
			public void onStop() {
				stopped[0] = true;
			}

			public void onError() {
			}
		};
		assertTrue(player.play(new AudioSource(new byte[16000], 8000), listener));
		assertTrue(AppHost.waitFor(() -> stopped[0], 5000));
		// A second play, after the first reached onStop, is accepted too.
		assertTrue(player.play(new AudioSource(new byte[16000], 8000), listener));
	}
}
