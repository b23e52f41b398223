/*
 * Tests the system settings screens reached from Main through SystemMain: SystemSet, Logs, Phone,
 * RemeCtl and BackgroundSet, plus the refusal shown to a guest login. The package-visible statics
 * begin, open, text and type are also used by TerminalTest. begin resets static app state and
 * starts a ControllerStub. open logs in as admin and builds whatever activity the chosen
 * SystemMain button started. Each test drives widgets and then waits for the stub's home model or
 * received packets to change.
 */
package com.telribex.activity;

import static com.telribex.stub.Wire.intAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telribex.AppHost;
import com.telribex.R;
import com.telribex.common.AppConfig;
import com.telribex.net.DataStore;
import com.telribex.stub.ControllerStub;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {
	private ControllerStub controller;

	@Before
	public void startController() {
		controller = begin();
	}

	/** Starts a controller stand-in with the app's shared state reset (it outlives each test). */
	static ControllerStub begin() {
		// Static app state lives across tests in one JVM, so connections and cached data from the
		// previous test are cleared before the stub starts.
		AppHost.endEarlierConnections();
		DataStore.clearAll();
		// Zeroed so RemeCtl does not show keys learned in an earlier test.
		Arrays.fill(DataStore.learnedKeyIds, 0);
		AppConfig.userLevel = 0;
		return ControllerStub.start(0);
	}

	@After
	public void stopController() {
		controller.stop();
	}

	/** Logs in as the senior user, opens SystemMain from Main and taps one of its buttons. */
	static <T extends Activity> ActivityController<T> open(ControllerStub controller, int button, Class<T> type) {
		Main main = AppHost.login(controller, "admin", "123456");
		main.findViewById(R.id.Main_Button10).performClick();
		// AppHost.next waits up to 5000 ms for SystemMain before the chosen button is tapped.
		AppHost.next(SystemMain.class, 5000).findViewById(button).performClick();
		android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Fails unless the button started the expected activity type.
		assertEquals(type.getName(), started.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(type, started).setup();
		// Lets work posted while the screen set itself up run before the caller reads its views.
		AppHost.idle();
		return screen;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	@Test
	public void systemSetSendsValuesDateAndBackups() throws Exception {
		SystemSet set = open(controller, R.id.systemSet_Button01, SystemSet.class).get();
		// The address and version texts are the label string followed by what the stub reports.
		assertEquals(set.getString(R.string.AvailableToTheHost) + "127.0.0.1", text(set, R.id.system_ip));
		assertEquals(set.getString(R.string.TheHostSoftwareVersion) + "3.2.1", text(set, R.id.system_version));
		int[] fields = { R.id.system_set_edit1, R.id.system_set_edit2, R.id.system_set_edit3, R.id.system_set_edit4 };
		// The four fields start with the stub's values 60, 10, 5 and 30. As the later checks show,
		// they map to loginTime, maxCount, onlineCount and serverTime.
		assertEquals("60 10 5 30", text(set, fields[0]) + " " + text(set, fields[1]) + " " + text(set, fields[2]) + " "
				+ text(set, fields[3]));
		type(set, fields[0], "61");
		type(set, fields[1], "12");
		type(set, fields[2], "7");
		type(set, fields[3], "33");
		set.findViewById(R.id.system_date_set).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 2 is March, giving the "2024-03-07" expected
		// below.
		picker.updateDate(2024, 2, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		set.findViewById(R.id.system_enter).performClick();
		assertTrue(AppHost.waitFor(() -> set.getString(R.string.updateSuccessful).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(61, controller.home.status.loginTime());
		assertEquals(12, controller.home.status.maxCount());
		assertEquals(7, controller.home.status.onlineCount());
		assertEquals(33, controller.home.status.serverTime());
		// Only the date part is fixed. The time of day sent with it may be any hh:mm:ss.
		assertTrue(AppHost.waitFor(() -> controller.home.clock.matches("2024-03-07 \\d\\d:\\d\\d:\\d\\d"), 5000));

		set.findViewById(R.id.SystemBackup).performClick();
		set.findViewById(R.id.SystemRestore).performClick();
		assertTrue(AppHost.waitFor(() -> controller.home.backups.size() == 2, 5000));
		// Backup and restore each add one entry to the stub's list, in tap order.
		assertEquals(Arrays.asList("backup", "restore"), controller.home.backups);
	}

	@Test
	public void systemSetEmptyOrTooLargeValueOnlyPrompts() {
		SystemSet set = open(controller, R.id.systemSet_Button01, SystemSet.class).get();
		type(set, R.id.system_set_edit3, "");
		set.findViewById(R.id.system_enter).performClick();
		// An empty field only prompts TimeCannotBeEmpty.
		assertEquals(set.getString(R.string.TimeCannotBeEmpty), ShadowToast.getTextOfLatestToast());
		// Reset so the next assertion proves a new toast was shown rather than reading this one.
		ShadowToast.reset();
		// Eleven digits exceed the int range and get the same prompt.
		type(set, R.id.system_set_edit3, "99999999999");
		set.findViewById(R.id.system_enter).performClick();
		assertEquals(set.getString(R.string.TimeCannotBeEmpty), ShadowToast.getTextOfLatestToast());
		AppHost.run(500);
		// Nothing queried with 25 reaches the stub, so neither invalid entry sent the settings.
		assertTrue(controller.received(25).isEmpty());
	}

	@Test
	public void ordinaryUserCannotOpenSystemSettings() {
		// The guest login only gets a permission toast from the system button, and no activity is
		// started.
		Main main = AppHost.login(controller, "guest", "1111");
		main.findViewById(R.id.Main_Button10).performClick();
		assertEquals(main.getString(R.string.TheUserDoesNotHavePermissions), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void logsFilterAndExport() throws Exception {
		// External storage is marked mounted and its directory created so the export can write its
		// file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		Logs logs = open(controller, R.id.systemSet_Button06, Logs.class).get();
		ListView list = logs.findViewById(R.id.ListView02);
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 5, 5000));
		// Each pair is a filter button and the row count it must leave: 2, 2 and 1 rows, then all
		// 5 again.
		int[][] filters = { { R.id.log_button_AlarmProcessing, 2 }, { R.id.log_button_UserLogin, 2 },
				{ R.id.log_button_SystemModification, 1 }, { R.id.log_button_displayAll, 5 } };
		for (int[] f : filters) {
			logs.findViewById(f[0]).performClick();
			assertEquals(f[1], list.getAdapter().getCount());
		}
		logs.findViewById(R.id.log_button_SystemModification).performClick();
		assertEquals("System started", ((Map<?, ?>) list.getAdapter().getItem(0)).get("ItemXM"));

		logs.findViewById(R.id.log_derive).performClick();
		File file = new File(Environment.getExternalStorageDirectory(), "itoneclient/alarmlogs/logs.txt");
		String saved = Files.readString(file.toPath());
		// Each exported line joins the time and the log fields with no separator between them.
		assertTrue(saved, saved.contains("2024-05-02 21:40:05systemSmoke detector alarm"));
		assertEquals(5, saved.split("\n").length);
		logs.findViewById(R.id.log_derive).performClick();
		// A second export leaves the same text, so the file is rewritten rather than appended to.
		assertEquals("a second export replaces the file", saved, Files.readString(file.toPath()));
		AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(told).getMessage().toString().contains("/itoneclient/alarmlogs/"));
	}

	@Test
	public void phoneSetDeleteAndLeaveSendsAll() {
		ActivityController<Phone> screen = open(controller, R.id.systemSet_Button09, Phone.class);
		Phone phone = screen.get();
		assertEquals("13800138000", text(phone, R.id.phone_bt_1));
		assertEquals("13900139000", text(phone, R.id.phone_bt_2));
		assertEquals("", text(phone, R.id.phone_bt_3));
		// an empty slot fills the first empty one of its group; a filled one is replaced
		setNumber(phone, R.id.phone_bt_4, "12345");
		setNumber(phone, R.id.phone_bt_1, "999");
		assertEquals("12345", text(phone, R.id.phone_bt_3));
		assertEquals("", text(phone, R.id.phone_bt_4));
		assertEquals("999", text(phone, R.id.phone_bt_1));
		// Selecting slot 2 and confirming the delete dialog clears it on screen only. The stub
		// gets all numbers when the screen is left.
		phone.findViewById(R.id.phone_bt_2).performClick();
		phone.findViewById(R.id.phone_button_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals("", text(phone, R.id.phone_bt_2));

		phone.findViewById(R.id.phone_exit).performClick();
		assertTrue(AppHost.waitFor(() -> "12345".equals(controller.home.phones.get(2)), 5000));
		assertEquals(Arrays.asList("999", "", "12345"), controller.home.phones.subList(0, 3));
		// Slot 5 keeps the stub's own number, untouched by this screen.
		assertEquals("110", controller.home.phones.get(5));
		assertTrue(phone.isFinishing());
	}

	@Test
	public void phoneOpenedBeforeItsNumbersArriveKeepsRunning() {
		Main main = AppHost.login(controller, "admin", "123456");
		// The cached phone list is emptied before Phone opens, so the screen starts with no
		// numbers.
		DataStore.phoneList.clear();
		main.findViewById(R.id.Main_Button10).performClick();
		AppHost.next(SystemMain.class, 5000).findViewById(R.id.systemSet_Button09).performClick();
		Phone phone = Robolectric.buildActivity(Phone.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// Delivers a 460-byte all-zero record of type 23. After a second, DataStore holds exactly
		// one entry and Phone is still running.
		assertTrue(controller.sendToClient(23, new byte[460]));
		AppHost.run(1000);
		assertEquals(1, DataStore.phoneList.size());
		assertFalse(phone.isFinishing());
	}

	/**
	 * Selects a slot, opens the number dialog, types into its login_edit_ip field and confirms.
	 */
	private static void setNumber(Phone phone, int button, String number) {
		phone.findViewById(button).performClick();
		phone.findViewById(R.id.phone_button_set).performClick();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) input.findViewById(R.id.login_edit_ip)).setText(number);
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
	}

	@Test
	public void remoteKeysLearnAndDelete() throws Exception {
		ActivityController<RemeCtl> screen = open(controller, R.id.systemSet_Button11, RemeCtl.class);
		RemeCtl reme = screen.get();
		// Opening RemeCtl puts the stub into learning mode.
		assertTrue(AppHost.waitFor(() -> controller.home.learning, 5000));
		// Keys show the stub's codes in lowercase hex, and an unlearned key shows an empty text.
		assertEquals("e0e040bf", text(reme, R.id.remectl_bt_1));
		assertEquals("e0e0c03f", text(reme, R.id.remectl_bt_6));
		assertEquals("", text(reme, R.id.remectl_bt_4));

		reme.findViewById(R.id.remectl_bt_4).performClick();
		reme.findViewById(R.id.remectl_bt_set).performClick();
		// Setting the selected empty key 4 makes the stub learn sensor 7003. Its code then appears
		// as Integer.toHexString of that code.
		assertTrue(AppHost.waitFor(() -> !text(reme, R.id.remectl_bt_4).isEmpty(), 5000));
		assertEquals(Integer.toHexString(controller.home.sensors.get(7003).code()), text(reme, R.id.remectl_bt_4));

		// A code read of a record past the twelve keys leaves the keys as they are.
		controller.sendToClient(3, ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN).putInt(5).putInt(7012).array());
		assertTrue(AppHost.waitFor(() -> DataStore.readCodeId == 7012, 5000));
		// After readCodeId changes, 300 ms more lets any screen update run before key 1 is
		// checked.
		AppHost.run(300);
		assertEquals("e0e040bf", text(reme, R.id.remectl_bt_1));

		reme.findViewById(R.id.remectl_bt_1).performClick();
		reme.findViewById(R.id.remectl_bt_del).performClick();
		// The key text clears at once, before the stub confirms removing sensor 7000.
		assertEquals("", text(reme, R.id.remectl_bt_1));
		assertTrue(AppHost.waitFor(() -> !controller.home.sensors.containsKey(7000), 5000));
		// The first message received(10) returns must carry 7000 as an int at offset 488.
		assertEquals(7000, intAt(controller.received(10).get(0), 488));

		reme.findViewById(R.id.remectl_bt_exit).performClick();
		assertTrue(reme.isFinishing());
		// Only after the activity is destroyed does the stub leave learning mode.
		screen.pause().stop().destroy();
		assertTrue(AppHost.waitFor(() -> !controller.home.learning, 5000));
		// A fresh RemeCtl built without an Intent shows keys from the shared state. Deleted key 1
		// stays empty and key 6 is unchanged.
		RemeCtl again = Robolectric.buildActivity(RemeCtl.class).setup().get();
		assertEquals("", text(again, R.id.remectl_bt_1));
		assertEquals("e0e0c03f", text(again, R.id.remectl_bt_6));
		assertEquals(Integer.toHexString(controller.home.sensors.get(7003).code()), text(again, R.id.remectl_bt_4)); // learned in this login
	}

	@Test
	public void backgroundChoiceIsKeptAsSkin() {
		BackgroundSet set = open(controller, R.id.systemSet_Button12, BackgroundSet.class).get();
		GridView grid = set.findViewById(R.id.background_gv);
		assertEquals(1, grid.getAdapter().getCount());
		android.view.View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals(set.getString(R.string.Backgrounds) + "1", ((TextView) cell.findViewById(R.id.background_item_text)).getText().toString());
		cell.performClick();
		assertEquals(0, set.getSharedPreferences("skinSetting", Activity.MODE_PRIVATE).getInt("skin_type", -1));
		assertFalse(set.getWindow().getDecorView().getBackground() == null);
	}
}
