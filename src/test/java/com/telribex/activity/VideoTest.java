package com.telribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telribex.AppHost;
import com.telribex.R;
import com.telribex.a.GridAdapter;
import com.telribex.net.DataStore;
import com.telribex.stub.ControllerStub;

import ipc.com.CameraStub;
import ipc.com.PacketHeader;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	private ControllerStub controller;

	@After
	public void stopController() {
		if (controller != null) {
			controller.stop();
		}
	}

	private Main login(Map<String, String> overrides) {
		AppHost.run(600); // a poller of the last test's screen sees its flag set and ends
		// Static flags of three screens survive between tests, so they are reset before a new
		// screen is built.
		Video.active = false;
		DeviceSet.active = false;
		DefenseSet.active = false;
		DataStore.clearAll(); // static lists outlive the previous test's login
		controller = ControllerStub.start(0, overrides);
		return AppHost.login(controller, "admin", "123456");
	}

	/** Opens the screen the app started last, keeping its controller to destroy it later. */
	private static <T extends Activity> ActivityController<T> open(Class<T> type) {
		// The intent the app actually started is reused, so its extras reach the screen. setup()
		// then runs the screen through create, start and resume.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup();
	}

	private static String info(Activity a) {
		return ((TextView) a.findViewById(R.id.video_text)).getText().toString();
	}

	private static String fails(Activity a) {
		return a.getString(R.string.videoConnectionFails);
	}

	private static void tap(Activity a, int position) {
		GridView grid = a.findViewById(R.id.video_gridview);
		// No view and id 0 are needed: the click only passes the position to the grid's listener.
		// idle() then runs the posted work.
		grid.performItemClick(null, position, 0);
		AppHost.idle();
	}

	private static String cell(GridView grid, int position) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.GalltextView))
				.getText().toString();
	}

	@Test
	public void videoConnectsTheChosenCamera() {
		Main main = login(Map.of());
		CameraStub camera = controller.camera();
		main.findViewById(R.id.Main_Button01).performClick();
		ActivityController<Video> screen = open(Video.class);
		Video video = screen.get();
		String fails = fails(video);
		// Opening the screen connects cell 0 by itself: one open link, and the info text cleared.
		assertTrue(AppHost.waitFor(() -> camera.openCount() == 1 && info(video).isEmpty(), 10000));
		GridView grid = video.findViewById(R.id.video_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("127.0.0.1", cell(grid, 0));
		assertEquals("localhost", cell(grid, 1));
		assertEquals(0, ((GridAdapter) grid.getAdapter()).getSelectedIndex());
		assertEquals(new CameraStub.Greeting("admin", "123456", true), camera.greetings().get(0));

		// Camera 2 (wrong password): the first link is closed (17), the second refused.
		tap(video, 1);
		assertTrue(AppHost.waitFor(() -> fails.equals(info(video)), 10000));
		assertEquals(new CameraStub.Greeting("admin", "wrong-pass", false), camera.greetings().get(1));
		assertEquals(0, camera.openCount());
		assertEquals(1, ((GridAdapter) grid.getAdapter()).getSelectedIndex());

		// Back to camera 1: the failed link was stopped, so a new one connects.
		tap(video, 0);
		assertTrue(AppHost.waitFor(() -> camera.openCount() == 1 && info(video).isEmpty(), 10000));
		// The greetings so far are the first connection, the refused one and this new one.
		assertEquals(3, camera.greetingCount());

		// Leaving closes the link and keeps the radio choice for the next opening.
		AppHost.run(600); // the tick thread sees the flag set and ends (awake later, it would open the grid again)
		((RadioButton) video.findViewById(R.id.video_RadioButton02)).setChecked(true);
		video.findViewById(R.id.video_button_back).performClick();
		assertTrue(video.isFinishing());
		// Destroying the finished screen closes its link, as the open count dropping to 0 shows.
		screen.pause().stop().destroy();
		assertTrue(AppHost.waitFor(() -> camera.openCount() == 0, 10000));
		main.findViewById(R.id.Main_Button01).performClick();
		Video again = open(Video.class).get();
		assertTrue(((RadioButton) again.findViewById(R.id.video_RadioButton02)).isChecked());
		// The reopened screen connects again, which brings the greeting count to 4.
		assertTrue(AppHost.waitFor(() -> camera.openCount() == 1 && camera.greetingCount() == 4, 10000));
	}

	@Test
	public void cameraNotListeningShowsTheFailure() {
		CameraStub gone = CameraStub.start(0, "admin", "123456");
		gone.stop();
		Main main = login(Map.of("camera1.port", "" + gone.port()));
		main.findViewById(R.id.Main_Button01).performClick();
		Video video = open(Video.class).get();
		assertTrue(AppHost.waitFor(() -> fails(video).equals(info(video)), 10000));
	}

	@Test
	public void setScreensSaveTheChosenCameraAsLink() {
		login(Map.of());
		// For each screen: the extra key, the result array key, and the index in that array where
		// the camera address is saved.
		String[][] screens = { { "equipmemnt", "SET", "4" }, { "defense", "SET", "12" }, { "room", "SET", "1" } };
		Class<?>[] types = { DeviceSet.class, DefenseSet.class, RoomSet.class };
		int[] names = { R.id.equipmemnt_set_name, R.id.defense_set_name, R.id.room_name };
		int[] enters = { R.id.equipmemnt_set_enter, R.id.defense_set_enter, R.id.roomSet_ensure };
		for (int i = 0; i < 3; i++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), types[i]).putExtra(screens[i][0], 1)
					.putExtra("equipmemntType", 1);
			@SuppressWarnings("unchecked")
			Activity set = Robolectric.buildActivity((Class<Activity>) types[i], intent).setup().get();
			GridView grid = set.findViewById(R.id.video_gridview);
			// The grid's adapter is set only after the cameras load, so the test waits for it.
			assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null, 10000));
			GridAdapter cells = (GridAdapter) grid.getAdapter();
			Activity screen = set;
			tap(set, 1);
			assertEquals(1, cells.getSelectedIndex());
			assertTrue(AppHost.waitFor(() -> fails(screen).equals(info(screen)), 10000));
			// Tapping the selected cell again clears the selection (-1). Tapping cell 0 then
			// selects the camera that accepts the login.
			tap(set, 1);
			assertEquals(-1, cells.getSelectedIndex());
			tap(set, 0);
			assertEquals(0, cells.getSelectedIndex());
			assertTrue(AppHost.waitFor(() -> info(screen).isEmpty(), 10000));
			((EditText) set.findViewById(names[i])).setText("Hall");
			set.findViewById(enters[i]).performClick();
			String[] saved = shadowOf(set).getResultIntent().getStringArrayExtra(screens[i][1]);
			assertEquals(types[i].getSimpleName(), "127.0.0.1", saved[Integer.parseInt(screens[i][2])]);
		}
	}

	@Test
	public void defenseSetEditSelectsTheSensorsCamera() {
		login(Map.of());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefenseSet.class).putExtra("defense", 2)
				.putExtra("defenseID", 3); // Bedroom window, camera "localhost"
		DefenseSet set = Robolectric.buildActivity(DefenseSet.class, intent).setup().get();
		GridView grid = set.findViewById(R.id.video_gridview);
		// Editing sensor 3 preselects its camera (cell 1) and connects it without a tap. There is
		// exactly one greeting, and it carries camera 2's password.
		assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && controller.camera().greetingCount() == 1, 10000));
		assertEquals(1, ((GridAdapter) grid.getAdapter()).getSelectedIndex());
		assertEquals("wrong-pass", controller.camera().greetings().get(0).password());
	}

	@Test
	public void cameraGreetingPayloadParsesBack() {
		PacketHeader greeting = new PacketHeader();
		// Non-ASCII text with a colon shows that the payload survives toBytes() and parse()
		// unchanged.
		greeting.payload = "门厅:123456";
		PacketHeader parsed = new PacketHeader();
		parsed.parse(greeting.toBytes());
		assertEquals("门厅:123456", parsed.payload);
	}
}
