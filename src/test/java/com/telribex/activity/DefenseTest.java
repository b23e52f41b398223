/*
 * Robolectric tests that drive the defense-zone screens against a ControllerStub standing in for
 * the controller. They log in through AppHost, open DefenseManage from the system settings, add,
 * edit and delete sensors through DefenseSet and Defenselinkage, and then check both the lists on
 * screen and what the stub's Home recorded. A screen started for a result is taken from the
 * application's queue of started intents while its caller is paused. Its result is then handed
 * back with receiveResult before the caller resumes. Static app state is cleared before each test
 * and the stub is stopped after it; the last test round-trips SettingsPacket and SessionPacket
 * bytes.
 */
package com.telribex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telribex.AppHost;
import com.telribex.R;
import com.telribex.net.DataStore;
import com.telribex.packet.SessionPacket;
import com.telribex.packet.SettingsPacket;
import com.telribex.stub.ControllerStub;
import com.telribex.stub.Home;
import com.telribex.stub.Wire;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DefenseTest {
	/**
	 * The exact ARGB value the Defense screen's status texts are expected to show when lit;
	 * colour() compares whole ints, so even a one-step change in a channel fails the waits.
	 */
	private static final int GREEN = Color.rgb(19, 235, 3);
	private ControllerStub controller;

	@Before
	public void startController() {
		// The app's statics outlive a test; a fresh process starts without them.
		DataStore.clearAll();
		// DefenseSet.active is static, so a value left over from an earlier test would carry into
		// this test's DefenseSet poller.
		DefenseSet.active = false;
		// Each test gets a fresh stub, so the checks on controller.home and on received messages
		// see only this test's traffic.
		controller = ControllerStub.start(0);
	}

	@After
	public void stopController() {
		// Stopped here so that the next test's start() does not meet a stub that is still running.
		controller.stop();
	}

	/**
	 * Casts without a check: a view whose background is not a ColorDrawable throws
	 * ClassCastException instead of failing the wait.
	 */
	private static int colour(Defense d, int id) {
		return ((ColorDrawable) d.findViewById(id).getBackground()).getColor();
	}

	private static String row(ListView list, int i, int id) {
		// Builds the row from the adapter with no recycled view, so it works for positions that
		// are not laid out on screen, unlike getChildAt.
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the Activity the app started (as AppHost.next), keeping its controller to destroy it. */
	static <T extends Activity> ActivityController<T> open(Class<T> type, Intent[] started) {
		// The lambda stores the intent in started[0] because captured locals must be effectively
		// final; the caller needs that intent later for receiveResult. waitFor's result is
		// ignored, so a timeout leaves started[0] null and the next line throws a
		// NullPointerException.
		AppHost.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		// setup() runs the whole create, start and resume sequence, so the returned screen is
		// visible and laid out.
		return Robolectric.buildActivity(type, started[0]).setup();
	}

	/** Opens the screen the caller started for a result (the caller pauses, as on a device). */
	private static <T extends Activity> ActivityController<T> openFor(ActivityController<?> caller, Class<T> type, Intent[] started) {
		// The caller is paused before the new screen opens, and answer() resumes it afterwards,
		// giving the same lifecycle order as on a device.
		caller.pause();
		return open(type, started);
	}

	/** Presses the result screen's button, hands its result back to the caller, resumes it and closes the screen. */
	private static void answer(ActivityController<?> caller, Intent started, ActivityController<?> screen, int button) {
		// The click must set the result and finish the screen before it is read; the original
		// started intent is passed back so the caller's request code matches.
		screen.get().findViewById(button).performClick();
		screen.pause();
		shadowOf(caller.get()).receiveResult(started, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
		caller.resume();
		screen.stop().destroy();
		// Runs the work that the caller's onActivityResult and resume posted, before the test
		// looks at the list.
		AppHost.idle();
	}

	static void click(AbsListView list, int row) {
		// getChildAt returns only laid-out rows, so a row off screen gives a null view; the item
		// id passed is always 0.
		list.performItemClick(list.getChildAt(row), row, 0);
	}

	private static ActivityController<DefenseManage> openManage(ControllerStub controller) {
		Main main = AppHost.login(controller, "admin", "123456");
		main.findViewById(R.id.Main_Button10).performClick();
		// Main's Button10 opens SystemMain, and its Button07 starts DefenseManage, which open()
		// checks by class name.
		AppHost.next(SystemMain.class, 5000).findViewById(R.id.systemSet_Button07).performClick();
		return open(DefenseManage.class, new Intent[1]);
	}

	private static ActivityController<DefenseSet> openSet(ActivityController<?> caller, Intent[] started) {
		ActivityController<DefenseSet> set = openFor(caller, DefenseSet.class, started);
		// layoutHelper is filled asynchronously after the screen opens, so the test waits for it
		// before touching the camera grid.
		assertTrue(AppHost.waitFor(() -> set.get().layoutHelper != null, 5000));
		AppHost.run(600); // DefenseSetPoller looks every 500 ms: let it see the grid and stop
		return set;
	}

	@Test
	public void manageAddsSensorWithCodeLinkageAndCamera() throws Exception {
		ActivityController<DefenseManage> mc = openManage(controller);
		DefenseManage manage = mc.get();
		ListView list = manage.findViewById(R.id.defense_manage_list);
		// The stub's home starts with five sensors, and row 3 shows the smoke detector.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Smoke detector", row(list, 3, R.id.sc_infoItem));
		manage.findViewById(R.id.defense_manage_bt_add).performClick();
		Intent[] started = new Intent[1];
		ActivityController<DefenseSet> set = openSet(mc, started);
		DefenseSet s = set.get();
		((EditText) s.findViewById(R.id.defense_set_name)).setText("Hall beam");
		((Spinner) s.findViewById(R.id.defense_set_spinner01)).setSelection(1);
		((Spinner) s.findViewById(R.id.defense_set_spinner02)).setSelection(6);
		((CheckBox) s.findViewById(R.id.defense_set_checkBox02)).setChecked(true);
		AppHost.idle();
		Button code = s.findViewById(R.id.defense_set_bt01);
		code.performClick();
		// Reading the code sets the button text to the ReadTheDeviceCode string followed by the
		// code in hex; "5a0002" is what is later saved as 0x5a0002.
		assertTrue(AppHost.waitFor(() -> code.getText().toString().equals(s.getString(R.string.ReadTheDeviceCode) + "5a0002"), 5000));

		s.findViewById(R.id.defense_set_bt02).performClick();
		Intent[] linkStarted = new Intent[1];
		ActivityController<Defenselinkage> link = openFor(set, Defenselinkage.class, linkStarted);
		ListView rows = link.get().findViewById(R.id.dselinkage_list);
		assertEquals(3, rows.getChildCount());
		((CheckBox) rows.getChildAt(1).findViewById(R.id.Pz_RadioButton01)).setChecked(true);
		link.get().findViewById(R.id.dselinkage_curtain).performClick();
		AppHost.idle();
		((CheckBox) rows.getChildAt(1).findViewById(R.id.Pz_RadioButton02)).setChecked(true);
		link.get().findViewById(R.id.dselinkage_electrical).performClick();
		AppHost.idle();
		((CheckBox) rows.getChildAt(0).findViewById(R.id.Pz_RadioButton01)).setChecked(true);
		// The exit button returns the linkage choices to the still-open DefenseSet, and not to
		// DefenseManage.
		answer(set, linkStarted[0], link, R.id.dselinkage_exit);

		click(s.findViewById(R.id.video_gridview), 0);
		TextView video = s.findViewById(R.id.video_text);
		// Right after the tap, the text shows the selected camera's address; it is cleared once
		// the camera stub answers.
		assertEquals("127.0.0.1", video.getText().toString());
		assertTrue(AppHost.waitFor(() -> video.getText().length() == 0, 5000)); // the camera answered
		// Confirming saves the sensor and returns to DefenseManage, whose list then grows from 5
		// to 6 with the new sensor on row 2.
		answer(mc, started[0], set, R.id.defense_set_enter);
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 6, 5000));
		assertEquals("Hall beam", row(list, 2, R.id.sc_infoItem));
		assertEquals(manage.getString(R.string.updateSuccessful), ShadowToast.getTextOfLatestToast());
		Home.Sensor saved = controller.home.sensors.get(2);
		assertEquals(List.of("Hall beam", 1, 6, 0x5a0002, 4, "127.0.0.1"),
				List.of(saved.name(), saved.type(), saved.level(), saved.code(), saved.options(), saved.camera()));
		assertTrue(saved.lights().startsWith("AA1A") && saved.curtains().startsWith("AA0A") && saved.appliances().startsWith("A1A"));
		assertEquals(127, saved.lights().length());

		manage.findViewById(R.id.defense_manage_bt_add).performClick();
		ActivityController<DefenseSet> next = openSet(mc, started);
		((EditText) next.get().findViewById(R.id.defense_set_name)).setText("Porch");
		click(next.get().findViewById(R.id.video_gridview), 1);
		TextView refused = next.get().findViewById(R.id.video_text);
		// Camera 1 refuses the preview, so the text ends as videoConnectionFails rather than being
		// cleared.
		assertTrue(AppHost.waitFor(() -> refused.getText().toString().equals(s.getString(R.string.videoConnectionFails)), 5000));
		answer(mc, started[0], next, R.id.defense_set_enter);
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 7, 5000));
		assertEquals(0, controller.home.sensors.get(4).code()); // no code read for it: not the last one read
		assertEquals("localhost", controller.home.sensors.get(4).camera()); // marked, though its preview was refused
	}

	@Test
	public void manageEditsAndDeletesSensor() throws Exception {
		ActivityController<DefenseManage> mc = openManage(controller);
		DefenseManage manage = mc.get();
		ListView list = manage.findViewById(R.id.defense_manage_list);
		// A row must be selected before set or delete is pressed, otherwise the screen only shows
		// the chooseA toast (see the next test).
		click(list, 0);
		manage.findViewById(R.id.defense_manage_bt_set).performClick();
		Intent[] started = new Intent[1];
		ActivityController<DefenseSet> set = openSet(mc, started);
		DefenseSet s = set.get();
		EditText name = s.findViewById(R.id.defense_set_name);
		assertEquals("Front door", name.getText().toString());
		// The form is filled from the selected sensor: type 0, level 1, only checkbox01 checked,
		// code 1a2b01 and camera 0.
		assertEquals(0, ((Spinner) s.findViewById(R.id.defense_set_spinner01)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) s.findViewById(R.id.defense_set_spinner02)).getSelectedItemPosition());
		assertEquals(List.of(true, false, false), List.of(((CheckBox) s.findViewById(R.id.defense_set_checkBox01)).isChecked(),
				((CheckBox) s.findViewById(R.id.defense_set_checkBox02)).isChecked(), ((CheckBox) s.findViewById(R.id.defense_set_checkBox03)).isChecked()));
		assertEquals(s.getString(R.string.ReadTheDeviceCode) + "1a2b01", ((Button) s.findViewById(R.id.defense_set_bt01)).getText().toString());
		assertEquals(0, s.layoutHelper.getGridAdapter().getSelectedIndex()); // its camera, 127.0.0.1
		// Waits until the preselected camera has greeted the stub once, then gives the preview 300
		// ms to settle before the form changes.
		assertTrue(AppHost.waitFor(() -> controller.camera().greetingCount() == 1, 5000));
		AppHost.run(300);
		name.setText("Main door");
		((Spinner) s.findViewById(R.id.defense_set_spinner02)).setSelection(8);
		AppHost.idle();
		answer(mc, started[0], set, R.id.defense_set_enter);
		assertTrue(AppHost.waitFor(() -> row(list, 0, R.id.sc_infoItem).equals("Main door"), 5000));
		Home.Sensor saved = controller.home.sensors.get(0);
		// Only the name and level were changed; type, code, options and camera come back as they
		// were loaded.
		assertEquals(List.of(0, 8, 0x1a2b01, 1, "127.0.0.1"), List.of(saved.type(), saved.level(), saved.code(), saved.options(), saved.camera()));
		assertTrue(saved.lights().startsWith("A1AA") && saved.curtains().startsWith("A1A"));

		click(list, 3);
		manage.findViewById(R.id.defense_manage_bt_del).performClick();
		// Delete asks first; only the positive button sends the removal.
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(manage.getString(R.string.confirmDelete), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 4, 5000));
		// The first message of command 10 holds 8 at offset 488, the key of the sensor on row 3,
		// which the next line confirms is gone from the home.
		assertEquals(8, Wire.intAt(controller.received(10).get(0), 488));
		assertTrue(!controller.home.sensors.containsKey(8));
	}

	@Test
	public void manageAsksForSelectionAndName() {
		ActivityController<DefenseManage> mc = openManage(controller);
		DefenseManage manage = mc.get();
		for (int button : new int[] { R.id.defense_manage_bt_set, R.id.defense_manage_bt_del }) {
			ShadowToast.reset();
			manage.findViewById(button).performClick();
			assertEquals(manage.getString(R.string.chooseA), ShadowToast.getTextOfLatestToast());
		}
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		manage.findViewById(R.id.defense_manage_bt_add).performClick();
		DefenseSet s = openSet(mc, new Intent[1]).get();
		// With the name left empty, confirming shows the NameIsNot dialog, keeps the screen open
		// and sends no message of command 8.
		s.findViewById(R.id.defense_set_enter).performClick();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(s.getString(R.string.NameIsNot), shadowOf(prompt).getMessage().toString());
		assertTrue(!s.isFinishing());
		assertTrue(controller.received(8).isEmpty());
	}

	@Test
	public void defenseShowsArmingAndZonesAndArms() throws Exception {
		Main main = AppHost.login(controller, "admin", "123456");
		main.findViewById(R.id.Main_Button07).performClick();
		Defense d = AppHost.next(Defense.class, 5000);
		// The first status text turning green shows that the arming state has arrived from the
		// stub.
		assertTrue(AppHost.waitFor(() -> colour(d, R.id.des_text01) == GREEN, 5000));
		ListView list = d.findViewById(R.id.list_goods);
		assertEquals(5, list.getAdapter().getCount());
		// Zone titles count from 1, so row 2 reads zone 3. The info text is the name followed by
		// bracketed location and type strings.
		assertEquals(d.getString(R.string.defence) + " 3：", row(list, 2, R.id.sc_titleItem));
		assertEquals("Bedroom window[" + d.getString(R.string.outdoor) + "][" + d.getString(R.string.Sliptype4) + "]",
				row(list, 2, R.id.sc_infoItem));
		int[] buttons = { R.id.des_button01, R.id.des_button02, R.id.des_button03, R.id.des_button04 };
		// Each of the four buttons sends one command-3 message with 12 at offset 8 and these
		// values at offset 12, in this order.
		int[] values = { 1, 0, 1001, 1000 };
		for (int i = 0; i < 4; i++) {
			d.findViewById(buttons[i]).performClick();
			// awaitReceived waits until i + 1 command-3 messages have arrived; get(i) is the one
			// this press sent.
			byte[] m = controller.awaitReceived(3, i + 1, 5000).get(i);
			assertEquals(12, Wire.intAt(m, 8));
			assertEquals(values[i], Wire.intAt(m, 12));
			if (i == 2) {
				// After the third button, the third status text turns green and the first turns
				// grey.
				assertTrue(AppHost.waitFor(() -> colour(d, R.id.des_text03) == GREEN, 5000));
				assertEquals(Color.rgb(150, 152, 150), colour(d, R.id.des_text01));
			}
		}
	}

	@Test
	public void sensorAndSessionRecordsKeepTheirFields() {
		SettingsPacket sensor = new SettingsPacket();
		// The same sensor is encoded and decoded through SettingsPacket; its name is a non-ASCII
		// string, so the text encoding is part of what the round trip checks.
		sensor.setAll(0, "门磁", 0, 1, 0x12, 0, (byte) 1, (short) 0x0102, (byte) 5, "", "", "", "", 3);
		byte[] saved = sensor.toBytes();
		SettingsPacket parsed = new SettingsPacket();
		// parse takes the bytes after the first 8, and the comparison covers only those bytes, so
		// the 8-byte header is not part of the round trip.
		parsed.parse(Arrays.copyOfRange(saved, 8, saved.length));
		assertArrayEquals(Arrays.copyOfRange(saved, 8, saved.length),
				Arrays.copyOfRange(parsed.toBytes(), 8, saved.length));

		SessionPacket session = new SessionPacket();
		session.text = "管理员";
		// The session text must come back unchanged from the 20 bytes at offset 16 of the encoded
		// message.
		assertEquals("管理员", Wire.textAt(session.encode(), 16, 20));
	}
}
