/*
 * Robolectric tests for the device screens: Device lists rooms and devices per category and sends
 * switch, all-on/off, dimming, remote-key and voice commands, and DeviceManage with DeviceSet
 * adds, edits and deletes devices. Each test runs against a fresh ControllerStub and reads the
 * messages it received at fixed offsets through Wire. Helpers wait for started Activities,
 * laid-out rows and the n-th message of a command. Screens with a poller are closed only after 600
 * ms, so that the poller does not set its static ready flag again once the screen has gone.
 */
package com.telribex.activity;

import static com.telribex.stub.Wire.intAt;
import static com.telribex.stub.Wire.shortAt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.telribex.AppHost;
import com.telribex.R;
import com.telribex.common.AppConfig;
import com.telribex.net.DataStore;
import com.telribex.packet.FileRecord;
import com.telribex.stub.ControllerStub;
import com.telribex.stub.Home;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	private ControllerStub controller;
	/**
	 * JUnit creates a new instance for each test, so this starts null in every test and device()
	 * logs in once per test.
	 */
	private Main main;

	@Before
	public void startController() {
		// The app's statics outlive a test: the stored home, the screens' ready flags, the user level.
		DataStore.clearAll();
		// Device.active and DeviceSet.active are static ready flags, and their pollers would see
		// stale values without this reset.
		Device.active = false;
		DeviceSet.active = false;
		AppConfig.userLevel = 0;
		controller = ControllerStub.start(0);
	}

	@After
	public void stopController() {
		controller.stop();
	}

	/** Waits for the app to start an Activity of this type and opens it (its controller, to resume or close it). */
	static <T extends Activity> ActivityController<T> open(Class<T> type) {
		Intent[] started = new Intent[1];
		// Same as DefenseTest.open, but it keeps the intent itself; a timeout leaves started[0]
		// null and the next line throws.
		AppHost.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, started[0]).setup();
	}

	/** Row i of a list or grid, once laid out. */
	static View row(AbsListView list, int i) {
		// Waits up to 5 s for position i to be laid out, since getChildAt covers only rows already
		// on screen.
		assertTrue(AppHost.waitFor(() -> list.getChildCount() > i, 5000));
		return list.getChildAt(i);
	}

	static void tap(AbsListView list, int i) {
		list.performItemClick(row(list, i), i, 0);
		// Lets work posted by the click run before the caller's next assertion.
		AppHost.idle();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void click(View v, int id) {
		v.findViewById(id).performClick();
		AppHost.idle();
	}

	static void click(Activity a, int id) {
		click(a.getWindow().getDecorView(), id);
	}

	/** The n-th message of this command the controller got. */
	static byte[] got(ControllerStub controller, int command, int n) throws InterruptedException {
		// Waits up to 5 s for at least n messages of this command. The assert message names the
		// command and the count so a timeout is easy to read, and n counts from 1.
		List<byte[]> all = controller.awaitReceived(command, n, 5000);
		assertTrue("command " + command + " x" + n, all.size() >= n);
		return all.get(n - 1);
	}

	/** Code and device id of the n-th device command (1). */
	static int[] command(ControllerStub controller, int n) throws InterruptedException {
		byte[] m = got(controller, 1, n);
		// Device commands carry a code at offset 24 and the device id at offset 28; for example,
		// button01 on device 3 gives {17, 3}.
		return new int[] { intAt(m, 24), intAt(m, 28) };
	}

	/** Opens Device from this Main button and waits for its rooms and the first room's devices. */
	private ActivityController<Device> device(int button) {
		if (main == null) {
			main = AppHost.login(controller, "admin", "123456");
		}
		main.findViewById(button).performClick();
		ActivityController<Device> c = open(Device.class);
		AbsListView list = c.get().findViewById(R.id.quet_ListView);
		// Rooms and then the first room's devices arrive from the stub, so the test waits 10 s for
		// both before a test taps anything.
		assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000));
		return c;
	}

	/** The text of this view in every row. */
	static List<String> texts(AbsListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// row() waits for each position to be laid out, so this only works while every row
			// fits on screen.
			texts.add(text(row(list, i), id));
		}
		return texts;
	}

	@Test
	public void eachCategoryListsRoomsAndSendsCommands() throws Exception {
		// Main button, rooms in the grid, room tapped, its device, device id.
		Object[][] cases = { { R.id.Main_Button02, List.of("客厅", "Bedroom"), 1, "Bed lamp", 3 },
				{ R.id.Main_Button03, List.of("客厅", "Bedroom"), 0, "Living curtain", 1001 },
				{ R.id.Main_Button04, List.of("客厅", "Bedroom", "Kitchen"), 2, "Projector", 2004 } };
		int commands = 0;
		int alls = 0;
		// commands and alls count across all three categories, because command() and got() number
		// every message of that command received during the test.
		for (int k = 0; k < cases.length; k++) {
			ActivityController<Device> c = device((Integer) cases[k][0]);
			AbsListView grid = c.get().findViewById(R.id.quet_gridview);
			AbsListView list = c.get().findViewById(R.id.quet_ListView);
			assertEquals(cases[k][1], texts(grid, R.id.GalltextView));
			// Room numbers in the all-on/off message count from 1: tapping grid index 1 for case 0
			// gives room 2.
			int room = (Integer) cases[k][2] + 1;
			tap(grid, room - 1);
			assertEquals(1, list.getAdapter().getCount());
			View item = row(list, 0);
			assertEquals(cases[k][3], text(item, R.id.quet_infoItem));
			assertEquals(View.GONE, item.findViewById(R.id.quet_Button_light).getVisibility()); // a recycled row too
			int id = (Integer) cases[k][4];
			click(item, R.id.quet_Button01);
			assertArrayEquals(new int[] { 17, id }, command(controller, ++commands));
			click(item, R.id.quet_Button02);
			assertArrayEquals(new int[] { 18, id }, command(controller, ++commands));
			// Only ids from 1000 to 1999 show the curtain button: 1001 / 1000 = 1 shows it, while
			// 3 / 1000 = 0 and 2004 / 1000 = 2 hide it.
			assertEquals(id / 1000 == 1 ? View.VISIBLE : View.GONE, item.findViewById(R.id.quet_Button_Curtain).getVisibility());
			if (id / 1000 == 1) {
				click(item, R.id.quet_Button_Curtain);
				assertArrayEquals(new int[] { 19, id }, command(controller, ++commands));
			}
			for (int on = 1; on >= 0; on--) {
				click(c.get(), on == 1 ? R.id.bt_all_open : R.id.bt_all_closed);
				byte[] all = got(controller, 29, ++alls);
				// Each all-on/off message carries the room as a short at offset 8, the on flag at
				// byte 10 and the category index at byte 11; for example, case 1's all-open gives
				// {1, 1, 1}.
				assertArrayEquals(new int[] { room, on, k }, new int[] { shortAt(all, 8), all[10], all[11] });
				int state = on;
				// The stub applies the all-on/off to the device's state, and the test waits until
				// it matches the button pressed.
				assertTrue(AppHost.waitFor(() -> Integer.valueOf(state).equals(controller.home.deviceStates.get(id)), 5000));
			}
			// Closed before the next category opens a new Device, so the old screen's poller
			// cannot set the ready flag for it.
			close(c);
		}
	}

	@Test
	public void dimmableLightOpensLightControlAndSendsLevel() throws Exception {
		Device device = device(R.id.Main_Button02).get();
		AbsListView list = device.findViewById(R.id.quet_ListView);
		// Row 0 is dimmable and shows the light button; row 1 does not.
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.quet_Button_light).getVisibility());
		click(row(list, 0), R.id.quet_Button_light);
		LightControl light = AppHost.next(LightControl.class, 5000);
		assertEquals("Ceiling light", text(light.getWindow().getDecorView(), R.id.light_textView));
		SeekBar bar = light.findViewById(R.id.light_ProgressBar);
		drag(bar, 0.4f);
		int percent = bar.getProgress();
		// The thumb's mapping from touch position to progress is not exact, so only a band around
		// 40 is required.
		assertTrue(percent > 20 && percent < 60);
		assertEquals(percent + "%", text(light.getWindow().getDecorView(), R.id.light_percent));
		// The dimming level goes in the code field as 100 plus the percent, so 40 % would send
		// {140, 1}.
		assertArrayEquals(new int[] { 100 + percent, 1 }, command(controller, 1));
		assertTrue(AppHost.waitFor(() -> Integer.valueOf(percent).equals(controller.home.deviceStates.get(1)), 5000));
	}

	/** Drags the bar's thumb from its start to this fraction of its width and lets go. */
	private static void drag(SeekBar bar, float to) {
		long t = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		// Maps the fraction onto the track between the paddings: a 200-pixel bar with 10 on each
		// side gives x = 10 + 0.4 × 180 = 82.
		float x = bar.getPaddingLeft() + to * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		// Down at the start of the track, a move at 50 ms and an up at 100 ms, all sharing one
		// down time, so the bar treats them as a single drag.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.idle();
	}

	@Test
	public void applianceRemoteTakesItsTypesLookAndSendsKeys() throws Exception {
		Device device = device(R.id.Main_Button04).get();
		AbsListView list = device.findViewById(R.id.quet_ListView);
		View toggle = device.findViewById(R.id.quet_bt_rem);
		// The remote toggle stays hidden until a device is selected.
		assertEquals(View.GONE, toggle.getVisibility());
		tap(list, 0); // 电视, a TV (type 1)
		assertEquals(View.VISIBLE, toggle.getVisibility());
		click(device, R.id.quet_bt_rem);
		View panel = device.findViewById(R.id.Rem_bgd);
		assertEquals(View.VISIBLE, device.findViewById(R.id.Rem_linearLayout).getVisibility());
		assertEquals(View.GONE, device.findViewById(R.id.video_RelativeLayout).getVisibility());
		assertEquals(R.drawable.tv_front, shadowOf(panel.getBackground()).getCreatedFromResId());
		click(device, R.id.Rem_up);
		// The id is 5000 + 2000 × 2 + 18 × type + key; for the TV (type 1) with key 1 this is
		// 9019.
		assertArrayEquals(new int[] { 18, 5000 + 2000 * 2 + 18 * 1 + 1 }, command(controller, 1));
		tap(list, 1); // DVD player (type 3): the DVD look and its upper row of five
		assertEquals(R.drawable.dvd_front, shadowOf(panel.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, device.findViewById(R.id.Rem_LinearLayout_bt5).getVisibility());
		click(device, R.id.Rem_upbt5_2);
		// For the DVD player (type 3) with key 7: 5000 + 4000 + 54 + 7 = 9061.
		assertArrayEquals(new int[] { 18, 5000 + 2000 * 2 + 18 * 3 + 7 }, command(controller, 2));
		tap(device.findViewById(R.id.quet_gridview), 1); // Bedroom: the old room's device is no longer selected
		click(device, R.id.Rem_up);
		// After a new room is tapped, Rem_up uses that room's first device, type 2, giving 5000 +
		// 4000 + 36 + 1 = 9037.
		assertArrayEquals(new int[] { 18, 5000 + 2000 * 2 + 18 * 2 + 1 }, command(controller, 3)); // Air conditioner
	}

	@Test
	public void voicePhrasesSwitchRoomAndDevices() throws Exception {
		Device device = device(R.id.Main_Button02).get();
		say(device, "灯全开");
		byte[] all = got(controller, 29, 1);
		// The first phrase sends an all-on message for room 1, category 0.
		assertArrayEquals(new int[] { 1, 1, 0 }, new int[] { shortAt(all, 8), all[10], all[11] });
		say(device, "关闭所有灯");
		assertEquals(0, got(controller, 29, 2)[10]);
		say(device, "打开Wall lamp");
		// Later phrases name a device and send command 17 or 18 to its id; a phrase that matches
		// nothing only shows the toast.
		assertArrayEquals(new int[] { 17, 2 }, command(controller, 1));
		say(device, "关电视");
		assertArrayEquals(new int[] { 18, 2001 }, command(controller, 2));
		say(device, "唱歌");
		assertEquals("请您说出正确的控制指令！", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the voice dialog, types the phrase and presses OK. */
	private static void say(Device device, String phrase) {
		click(device, R.id.button_voice_control);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Depends on the dialog's layout: its first content child holds the EditText at index 0
		// and the OK button at index 1.
		ViewGroup box = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) box.getChildAt(0)).setText(phrase);
		((Button) box.getChildAt(1)).performClick();
		AppHost.idle();
	}

	/** Logs in and opens this button of the system settings. */
	static <T extends Activity> ActivityController<T> settings(ControllerStub controller, int button, Class<T> type) {
		// Logs in again on each call, independently of DeviceTest's cached main.
		Main main = AppHost.login(controller, "admin", "123456");
		main.findViewById(R.id.Main_Button10).performClick();
		click(AppHost.next(SystemMain.class, 5000), button);
		return open(type);
	}

	@Test
	public void manageAddsEditsAndDeletesDevices() throws Exception {
		ActivityController<DeviceManage> c = settings(controller, R.id.systemSet_Button04, DeviceManage.class);
		DeviceManage manage = c.get();
		AbsListView list = manage.findViewById(R.id.equipment_manage_list);
		// The stub starts with four devices, each listed as room, an em dash, then name.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("客厅\u2014电视", text(row(list, 0), R.id.sc_infoItem));
		for (int button : new int[] { R.id.equipment_manage_bt_set, R.id.equipment_manage_bt_del }) {
			ShadowToast.reset();
			click(manage, button);
			assertEquals(manage.getString(R.string.chooseA), ShadowToast.getTextOfLatestToast());
		}
		// Add: room Bedroom, type air conditioning, linked port, camera 127.0.0.1; name first left empty.
		click(manage, R.id.equipment_manage_bt_add);
		ActivityController<DeviceSet> add = open(DeviceSet.class);
		DeviceSet set = add.get();
		AbsListView cameras = set.findViewById(R.id.video_gridview);
		((Spinner) set.findViewById(R.id.equipmemnt_set_spinner01)).setSelection(1);
		((Spinner) set.findViewById(R.id.equipmemnt_set_spinner02)).setSelection(2);
		tap(cameras, 0);
		click(set, R.id.equipmemnt_set_enter);
		// Confirming with an empty name shows the NameIsNot dialog and saves nothing, so the
		// command numbering below still starts at 1.
		assertEquals(set.getString(R.string.NameIsNot), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(set, R.id.equipmemnt_set_bt01);
		// The test buttons on the add screen send commands to id 2000, the id the new device is
		// then saved under.
		assertArrayEquals(new int[] { 17, 2000 }, command(controller, 1));
		click(set, R.id.equipmemnt_set_bt02);
		assertArrayEquals(new int[] { 18, 2000 }, command(controller, 2));
		((EditText) set.findViewById(R.id.equipmemnt_set_name)).setText("Fan");
		finish(c, add, R.id.equipmemnt_set_enter);
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 5, 5000));
		assertEquals(new Home.Device(2000, 10, "2", 2, "Fan", "127.0.0.21", "127.0.0.1"), controller.home.devices.get(2000));
		assertEquals("Bedroom\u2014Fan", text(row(list, 0), R.id.sc_infoItem));
		// Edit: the fields come from the device, camera included; a new name is saved.
		tap(list, 0);
		click(manage, R.id.equipment_manage_bt_set);
		ActivityController<DeviceSet> editing = open(DeviceSet.class);
		DeviceSet edit = editing.get();
		// Waits for the edit screen's ready flag, set once its fields and camera grid are filled,
		// before reading them.
		assertTrue(AppHost.waitFor(() -> DeviceSet.active, 5000));
		EditText name = edit.findViewById(R.id.equipmemnt_set_name);
		assertEquals("Fan", name.getText().toString());
		assertEquals(1, ((Spinner) edit.findViewById(R.id.equipmemnt_set_spinner01)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) edit.findViewById(R.id.equipmemnt_set_spinner02)).getSelectedItemPosition());
		// The device's saved camera is preselected as grid index 0.
		assertEquals(0, edit.videoHolder.getGridAdapter().getSelectedIndex());
		name.setText("Fan 2");
		finish(c, editing, R.id.equipmemnt_set_enter);
		assertTrue(AppHost.waitFor(() -> text(row(list, 0), R.id.sc_infoItem).equals("Bedroom\u2014Fan 2"), 5000));
		assertEquals(new Home.Device(2000, 10, "2", 2, "Fan 2", "127.0.0.21", "127.0.0.1"), controller.home.devices.get(2000));
		// Delete the new device after confirming.
		tap(list, 0);
		click(manage, R.id.equipment_manage_bt_del);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 4, 5000));
		assertEquals(null, controller.home.devices.get(2000));
	}

	@Test
	public void addScreenLeftBeforeItsCamerasShowCloses() {
		DeviceManage manage = settings(controller, R.id.systemSet_Button04, DeviceManage.class).get();
		click(manage, R.id.equipment_manage_bt_add);
		// Built by hand without setup(), so the screen is never made visible and its camera grid
		// is never laid out.
		ActivityController<DeviceSet> add = Robolectric.buildActivity(DeviceSet.class, shadowOf(manage).getNextStartedActivity()).create().start().resume();
		add.pause().stop().destroy(); // left before the camera grid was laid out
		assertTrue(add.get().isDestroyed());
		DeviceSet.active = true; // ends its poller, which waits for that grid
		// Gives the poller one 500 ms cycle to see the flag and stop.
		AppHost.run(600);
	}

	@Test
	public void addWithoutRoomsShowsCreateRoomToast() {
		controller.home.rooms.clear();
		// With no rooms, pressing add only shows the toast and starts no DeviceSet.
		DeviceManage manage = settings(controller, R.id.systemSet_Button02, DeviceManage.class).get();
		click(manage, R.id.equipment_manage_bt_add);
		assertEquals(manage.getString(R.string.Ateastyouneedtocreatearoom), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Closes a screen as the back key does. Device's and DeviceSet's pollers look at the static ready
	 * flag every 500 ms: a screen closed sooner would have its poller set the flag again.
	 */
	static void close(ActivityController<? extends Activity> screen) {
		// Waits out one poller cycle before closing, so the flag is not set again afterwards.
		AppHost.run(600);
		screen.pause().stop().destroy();
	}

	/** Presses the set screen's button that closes it and hands its result back to the resumed manage screen. */
	static void finish(ActivityController<? extends Activity> manage, ActivityController<? extends Activity> set, int button) {
		click(set.get(), button);
		// The button must finish the screen; otherwise it has not produced a result to hand back.
		assertTrue(set.get().isFinishing());
		// The result is read before close() destroys the screen.
		Intent result = shadowOf(set.get()).getResultIntent();
		close(set);
		// Takes the manage screen's pending start-for-result record so the request code matches
		// the set screen it opened; each call uses up one record.
		shadowOf(manage.get()).receiveResult(shadowOf(manage.get()).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, result);
		// Pausing and resuming runs the manage screen's resume path after the result arrives,
		// which the tests rely on for the list to update.
		manage.pause().resume();
	}

	@Test
	public void deviceRecordParsesAsItIsSaved() {
		FileRecord device = new FileRecord();
		device.setFields("1", 1, "台灯", "", "", 5);
		byte[] saved = device.toBytes();
		FileRecord parsed = new FileRecord();
		// As with SettingsPacket, the first 8 bytes are skipped when parsing and left out of the
		// comparison.
		parsed.parse(Arrays.copyOfRange(saved, 8, saved.length));
		assertArrayEquals(Arrays.copyOfRange(saved, 8, saved.length),
				Arrays.copyOfRange(parsed.toBytes(), 8, saved.length));
	}
}
