/*
 * Tests the TimeType menu and the Time screens it opens. Setup logs in, taps a Main button and
 * builds TimeType. open taps a category and builds the Time screen that tap starts, then waits for
 * its grid adapter. The tests check each category's targets, edit the light timer's six time
 * points, on/off states and seven weekdays, save to the stub and reopen. A UserProfilePacket round
 * trip is also tested.
 */
package com.telribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.telribex.AppHost;
import com.telribex.R;
import com.telribex.net.DataStore;
import com.telribex.packet.UserProfilePacket;
import com.telribex.stub.ControllerStub;
import com.telribex.stub.Home;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeTest {
	/**
	 * Six time-point texts, the six matching state texts, and seven weekday boxes in the order
	 * days() reads them.
	 */
	private static final int[] TIMES = { R.id.time_text01, R.id.time_text02, R.id.time_text03, R.id.time_text04,
			R.id.time_text05, R.id.time_text06 };
	private static final int[] STATES = { R.id.week_text01, R.id.week_text02, R.id.week_text03, R.id.week_text04,
			R.id.week_text05, R.id.week_text06 };
	private static final int[] DAYS = { R.id.time_RadioButton01, R.id.time_RadioButton02, R.id.time_RadioButton03,
			R.id.time_RadioButton04, R.id.time_RadioButton05, R.id.time_RadioButton06, R.id.time_RadioButton07 };
	private ControllerStub controller;
	private TimeType types;

	@Before
	public void openTimeTypes() {
		controller = ControllerStub.start(0);
		DataStore.clearAll(); // static maps outlive the previous test's login
		Main main = AppHost.login(controller, "admin", "123456");
		main.findViewById(R.id.Main_Button06).performClick();
		types = Robolectric.buildActivity(TimeType.class, next(TimeType.class)).setup().get();
	}

	@After
	public void stopController() {
		controller.stop();
	}

	private static Intent next(Class<?> type) {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return started;
	}

	/** Taps a TimeType button and opens the Time screen it starts, once its grid is built. */
	private Time open(int button) {
		AppHost.run(600); // the last screen's poller sees the flag set and ends
		// Clears the static flag before the next Time screen starts.
		Time.active = false;
		types.findViewById(button).performClick();
		Time time = Robolectric.buildActivity(Time.class, next(Time.class)).setup().get();
		GridView grid = time.findViewById(R.id.quet_gridview);
		// The grid adapter is set asynchronously, so the screen is returned only once it exists.
		assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null, 10000));
		return time;
	}

	private static List<String> grid(Activity a) {
		GridView grid = a.findViewById(R.id.quet_gridview);
		// Builds each cell fresh from the adapter and reads its GalltextView text.
		return IntStream.range(0, grid.getAdapter().getCount()).mapToObj(i -> ((TextView) grid.getAdapter()
				.getView(i, null, grid).findViewById(R.id.GalltextView)).getText().toString()).toList();
	}

	private static List<String> texts(Activity a, int[] ids) {
		return IntStream.of(ids).mapToObj(id -> ((TextView) a.findViewById(id)).getText().toString()).toList();
	}

	/**
	 * Yields one character per weekday box, '1' if checked. "1111100" means the first five are
	 * checked.
	 */
	private static String days(Activity a) {
		StringBuilder b = new StringBuilder();
		for (int id : DAYS) {
			b.append(((CheckBox) a.findViewById(id)).isChecked() ? '1' : '0');
		}
		return b.toString();
	}

	/**
	 * Repeated clicks without idling, so several presses apply before any posted work runs.
	 */
	private static void click(Activity a, int id, int times) {
		for (int i = 0; i < times; i++) {
			a.findViewById(id).performClick();
		}
	}

	@Test
	public void typesListTargetsAndTimerSaves() throws Exception {
		String on = types.getString(R.string.open);
		String off = types.getString(R.string.closed);
		assertEquals(List.of("Living curtain", "Bedroom curtain"), grid(open(R.id.time_Button02)));
		assertEquals(List.of("电视", "Air conditioner", "DVD player", "Projector"), grid(open(R.id.time_Button03)));
		Time arming = open(R.id.time_Button04);
		assertEquals(List.of(types.getString(R.string.IndoorProtectionZones), types.getString(R.string.OutdoorPlay)),
				grid(arming));
		// The first category to show the time panel, the arming one, begins with point 1 at 08:30
		// in the protection state.
		assertEquals("08:30", texts(arming, TIMES).get(0));
		assertEquals(types.getString(R.string.protection), texts(arming, STATES).get(0));
		assertEquals(List.of("回家", "Away", "Movie"), grid(open(R.id.time_Button05)));

		Time time = open(R.id.time_Button01);
		assertEquals(List.of("Ceiling light", "Wall lamp", "Bed lamp"), grid(time));
		assertEquals(List.of("07:00", "23:00", "", "", "", ""), texts(time, TIMES));
		assertEquals(List.of(on, on, off, off, off, off), texts(time, STATES));
		assertEquals("1111100", days(time));

		click(time, R.id.timepoint_button03, 1); // empty third point
		click(time, R.id.time_hour_min, 1);
		// From an empty point, one hour-down press shows 23:00. The later presses wrap each field
		// on its own: hour up 23 to 00, minute down 00 to 59, minute up 59 to 00.
		assertEquals("23:00", texts(time, TIMES).get(2));
		click(time, R.id.time_hour_add, 1);
		assertEquals("00:00", texts(time, TIMES).get(2));
		click(time, R.id.time_minute_min, 1);
		assertEquals("00:59", texts(time, TIMES).get(2));
		click(time, R.id.time_minute_add, 1);
		assertEquals("00:00", texts(time, TIMES).get(2));
		click(time, R.id.time_hour_min, 2);
		click(time, R.id.time_minute_add, 45);
		// Two hour-down presses take 00 to 23 to 22, and 45 minute-up presses give 22:45.
		assertEquals("22:45", texts(time, TIMES).get(2));
		click(time, R.id.time_ToggleButton, 1);
		assertEquals(on, texts(time, STATES).get(2));
		click(time, R.id.timepoint_button02, 1);
		// Selecting point 2 and deleting it clears its time.
		click(time, R.id.time_button_del, 1);
		assertEquals("", texts(time, TIMES).get(1));

		click(time, R.id.time_RadioButton08, 1);
		// RadioButton08 checks all seven days, and a second press clears them.
		assertEquals("1111111", days(time));
		click(time, R.id.time_RadioButton08, 1);
		assertEquals("0000000", days(time));
		// Days 2 and 7 then give "0100001".
		click(time, R.id.time_RadioButton02, 1);
		click(time, R.id.time_RadioButton07, 1);
		click(time, R.id.time_button_save, 1);
		controller.awaitReceived(17, 1, 5000);
		assertTrue(AppHost.waitFor(() -> "0100001".equals(controller.home.timers.get(1).days()), 10000));
		Home.Timer saved = controller.home.timers.get(1);
		// The stub stores times without the colon. A deleted or empty point is stored as an empty
		// string.
		assertEquals(List.of("0700", "", "2245", "", "", ""), saved.times());
		// One flag per point: points 1 and 3 on, deleted point 2 off.
		assertEquals("101000", saved.flags());
		assertTrue(AppHost.waitFor(() -> types.getString(R.string.updateSuccessful).equals(ShadowToast.getTextOfLatestToast()), 10000));

		click(time, R.id.time_button_back, 1);
		assertTrue(time.isFinishing());
		Time again = open(R.id.time_Button01);
		assertEquals(List.of("07:00", "", "22:45", "", "", ""), texts(again, TIMES));
		// Reopening shows what the stub saved, not the screen's earlier state.
		assertEquals(List.of(on, off, on, off, off, off), texts(again, STATES));
		assertEquals("0100001", days(again));
	}

	@Test
	public void sceneTimerSaveKeepsItsPointOn() throws Exception {
		Time scenes = open(R.id.time_Button05);
		assertEquals("18:00", texts(scenes, TIMES).get(0)); // 回家's timer, point 1 on
		click(scenes, R.id.time_button_save, 1);
		assertTrue(AppHost.waitFor(() -> types.getString(R.string.updateSuccessful).equals(ShadowToast.getTextOfLatestToast()), 10000));
		// Saving the scene timer unchanged keeps point 1's flag at '1' in stub timer 4001.
		assertEquals('1', controller.home.timers.get(4001).flags().charAt(0));
	}

	@Test
	public void timerRecordKeepsWholeSlots() {
		UserProfilePacket timer = new UserProfilePacket();
		timer.setTime2("午夜");
		byte[] saved = timer.toBytes();
		UserProfilePacket parsed = new UserProfilePacket();
		// parseBytes is given the toBytes output minus its first eight bytes, and the Chinese text
		// in slot 2 comes back whole.
		parsed.parseBytes(Arrays.copyOfRange(saved, 8, saved.length));
		assertEquals("午夜", parsed.getTime2());
	}
}
