/*
 * Checks the Room screen reached from the system settings, where rooms are added, edited and
 * deleted through RoomSet. Each change is read both from the room list and from the stub's
 * home.rooms. A NameCardPacket round trip checks that a Chinese camera name is kept. DataStore's
 * data and AppConfig.userLevel are reset before each test starts its stub.
 */
package com.telribex.activity;

import static com.telribex.activity.DeviceTest.click;
import static com.telribex.activity.DeviceTest.finish;
import static com.telribex.activity.DeviceTest.open;
import static com.telribex.activity.DeviceTest.row;
import static com.telribex.activity.DeviceTest.settings;
import static com.telribex.activity.DeviceTest.tap;
import static com.telribex.activity.DeviceTest.text;
import static com.telribex.activity.DeviceTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.AbsListView;
import android.widget.EditText;

import com.telribex.AppHost;
import com.telribex.R;
import com.telribex.a.GridAdapter;
import com.telribex.common.AppConfig;
import com.telribex.net.DataStore;
import com.telribex.packet.NameCardPacket;
import com.telribex.stub.ControllerStub;
import com.telribex.stub.Home;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {
	private ControllerStub controller;

	@Before
	public void startController() {
		DataStore.clearAll();
		AppConfig.userLevel = 0;
		controller = ControllerStub.start(0);
	}

	@After
	public void stopController() {
		controller.stop();
	}

	@Test
	public void roomsAreAddedEditedAndDeleted() throws Exception {
		ActivityController<Room> c = settings(controller, R.id.systemSet_Button05, Room.class);
		Room room = c.get();
		AbsListView list = room.findViewById(R.id.list_room);
		// The stub starts with three rooms, shown by their stored names.
		assertEquals(List.of("客厅", "Bedroom", "Kitchen"), texts(list, R.id.sc_infoItem));
		for (int button : new int[] { R.id.room_set, R.id.room_del }) {
			// Reset so each button's toast is read fresh; without it the first pass's toast would
			// satisfy the second check.
			ShadowToast.reset();
			click(room, button);
			assertEquals(room.getString(R.string.chooseA), ShadowToast.getTextOfLatestToast());
		}
		// Add: the name is asked for first; camera localhost, marked though its preview is refused; the first free id, 0.
		click(room, R.id.room_add);
		ActivityController<RoomSet> add = open(RoomSet.class);
		click(add.get(), R.id.roomSet_ensure);
		assertEquals(add.get().getString(R.string.NameIsNot), ShadowToast.getTextOfLatestToast());
		((EditText) add.get().findViewById(R.id.room_name)).setText("Study");
		tap(add.get().findViewById(R.id.video_gridview), 1);
		// The failure text is searched for in the whole window, where the preview's text view
		// shows it.
		assertTrue(AppHost.waitFor(() -> text(add.get().getWindow().getDecorView(), R.id.video_text).equals(add.get().getString(R.string.videoConnectionFails)), 5000));
		finish(c, add, R.id.roomSet_ensure);
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 4, 5000));
		assertEquals(new Home.Room(0, "Study", "localhost"), controller.home.rooms.get(0));
		assertEquals(List.of("Study", "客厅", "Bedroom", "Kitchen"), texts(list, R.id.sc_infoItem));
		// Edit 客厅: name and camera come filled; only the name changes.
		tap(list, 1);
		click(room, R.id.room_set);
		ActivityController<RoomSet> edit = open(RoomSet.class);
		EditText name = edit.get().findViewById(R.id.room_name);
		assertEquals("客厅", name.getText().toString());
		assertEquals(0, ((GridAdapter) ((AbsListView) edit.get().findViewById(R.id.video_gridview)).getAdapter()).getSelectedIndex());
		name.setText("大厅");
		finish(c, edit, R.id.roomSet_ensure);
		assertTrue(AppHost.waitFor(() -> text(row(list, 1), R.id.sc_infoItem).equals("大厅"), 5000));
		// The id stays 1; only the name has changed.
		assertEquals(new Home.Room(1, "大厅", "127.0.0.1"), controller.home.rooms.get(1));
		// Delete Study after confirming.
		tap(list, 0);
		click(room, R.id.room_del);
		// The positive button of the confirmation dialog carries out the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 3, 5000));
		// The stub's entry for id 0 is null after the deletion.
		assertNull(controller.home.rooms.get(0));
		assertEquals(List.of("大厅", "Bedroom", "Kitchen"), texts(list, R.id.sc_infoItem));
	}

	@Test
	public void roomRecordKeepsAChineseCameraName() {
		NameCardPacket room = new NameCardPacket();
		room.setAll("客厅", "门口摄像头", 1);
		byte[] saved = room.toBytes();
		NameCardPacket parsed = new NameCardPacket();
		// parseBytes is given the bytes from offset 8 onward, so the first 8 bytes of toBytes are
		// left out.
		parsed.parseBytes(Arrays.copyOfRange(saved, 8, saved.length));
		// The camera name, five Chinese characters, must come back unchanged after encoding and
		// parsing.
		assertEquals("门口摄像头", parsed.getCamera());
	}
}
