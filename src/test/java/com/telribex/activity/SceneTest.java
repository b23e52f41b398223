/*
 * Robolectric tests drive the scene list screen against a ControllerStub. Setup logs in, taps a
 * Main button and builds Scene from the Intent that tap started. Edits pass through SceneSet,
 * whose result Intent is handed back to Scene by hand. Outcomes are checked on the screen's list,
 * in the stub's home model and in the packets it received. A separate test round-trips a
 * PlayerDetailPacket.
 */
package com.telribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telribex.AppHost;
import com.telribex.R;
import com.telribex.net.DataStore;
import com.telribex.packet.PlayerDetailPacket;
import com.telribex.stub.ControllerStub;
import com.telribex.stub.Home;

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
public class SceneTest {
	private ControllerStub controller;
	/**
	 * Kept beside the activity so edit can pause and resume Scene around each SceneSet round trip.
	 */
	private ActivityController<Scene> screen;
	private Scene scene;

	@Before
	public void openScenes() {
		controller = ControllerStub.start(0);
		DataStore.clearAll(); // static maps outlive the previous test's login
		Main main = AppHost.login(controller, "admin", "123456");
		main.findViewById(R.id.Main_Button05).performClick();
		// next fails the test unless the Main button started Scene, and building from that same
		// Intent gives Scene its extras.
		screen = Robolectric.buildActivity(Scene.class, next(Scene.class)).setup();
		scene = screen.get();
	}

	@After
	public void stopController() {
		controller.stop();
	}

	/**
	 * Pops the next started activity from the shadow application and asserts its component class.
	 * The Intent is returned so it can both build the activity and be matched again in
	 * receiveResult.
	 */
	private static Intent next(Class<?> type) {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return started;
	}

	/**
	 * Asks the adapter for a fresh row view with no recycled view, so the test does not depend on
	 * the ListView having laid out its children.
	 */
	private static View row(Activity a, int list, int position) {
		ListView view = a.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}

	/**
	 * Reads the sc_infoItem text of every adapter row in order, for example ["回家", "Away",
	 * "Movie"] before any edit.
	 */
	private List<String> names() {
		ListView list = scene.findViewById(R.id.list_scene);
		return java.util.stream.IntStream.range(0, list.getAdapter().getCount())
				.mapToObj(i -> ((TextView) row(scene, R.id.list_scene, i).findViewById(R.id.sc_infoItem)).getText().toString())
				.toList();
	}

	private void pick(int position) {
		ListView list = scene.findViewById(R.id.list_scene);
		// Fires the list's item-click listener with a null view and id 0, selecting the scene that
		// the action buttons then work on.
		list.performItemClick(null, position, 0);
	}

	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling lets work posted by the click run before the caller asserts.
		AppHost.idle();
	}

	private static CheckBox box(Activity a, int position, boolean on) {
		// Each row holds two boxes: Pz_RadioButton01 for on and Pz_RadioButton02 for off.
		return row(a, R.id.list_scene_set, position).findViewById(on ? R.id.Pz_RadioButton01 : R.id.Pz_RadioButton02);
	}

	/** Opens the SceneSet that Scene started, runs the edit, confirms, and hands the result back. */
	private void edit(java.util.function.Consumer<SceneSet> change) {
		// Scene is paused first, because result delivery and resume follow the order the real
		// lifecycle uses when SceneSet returns.
		screen.pause();
		Intent started = next(SceneSet.class);
		SceneSet set = Robolectric.buildActivity(SceneSet.class, started).setup().get();
		change.accept(set);
		click(set, R.id.scene_set_enter);
		assertTrue(set.isFinishing());
		// Dispatches onActivityResult to Scene with RESULT_OK and the Intent that SceneSet set
		// before finishing.
		shadowOf(scene).receiveResult(started, Activity.RESULT_OK, shadowOf(set).getResultIntent());
		screen.resume();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void scenesStartAddEditAndDelete() throws Exception {
		assertEquals(List.of("回家", "Away", "Movie"), names());
		// With nothing picked, each of the three action buttons only toasts chooseA. The reset
		// before each click keeps an earlier toast from satisfying the check.
		for (int button : new int[] { R.id.startScene, R.id.scene_set, R.id.scene_delete }) {
			ShadowToast.reset();
			click(scene, button);
			assertEquals(scene.getString(R.string.chooseA), toast());
		}

		pick(1);
		click(scene, R.id.startScene);
		assertEquals(scene.getString(R.string.scenestart), toast());
		// Of the messages returned, takes the first whose byte 8 is 0x11. It then reads the four
		// bytes at offset 12 as a little-endian int.
		byte[] start = controller.awaitReceived(3, 1, 5000).stream().filter(m -> m[8] == 0x11).findFirst().get();
		assertEquals(1002, java.nio.ByteBuffer.wrap(start, 12, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());

		click(scene, R.id.scene_add);
		edit(set -> {
			// Confirming with an empty name only toasts NameIsNot, and SceneSet stays open.
			click(set, R.id.scene_set_enter);
			assertEquals(set.getString(R.string.NameIsNot), toast());
			assertFalse(set.isFinishing());
			((EditText) set.findViewById(R.id.scene_set_name)).setText("Night");
			assertEquals("Ceiling light", ((TextView) row(set, R.id.list_scene_set, 0).findViewById(R.id.infoItem)).getText());
			box(set, 0, true).performClick(); // light 1 on
			CheckBox off = box(set, 2, false);
			off.performClick(); // light 3 off, then on: one box at a time
			CheckBox on = box(set, 2, true);
			on.performClick();
			click(set, R.id.scene_curtain_device);
			assertEquals("Bedroom curtain", ((TextView) row(set, R.id.list_scene_set, 1).findViewById(R.id.infoItem)).getText());
			box(set, 1, false).performClick(); // curtain 1002 off
			click(set, R.id.scene_electrical_device);
			assertEquals(4, ((ListView) set.findViewById(R.id.list_scene_set)).getAdapter().getCount());
			box(set, 0, true).performClick(); // appliance 2001 on
			click(set, R.id.scene_sector_device);
			assertEquals("Bedroom window", ((TextView) row(set, R.id.list_scene_set, 2).findViewById(R.id.infoItem)).getText());
			box(set, 2, true).performClick(); // third zone (sensor 3) on
		});
		assertTrue(AppHost.waitFor(() -> names().size() == 4, 10000));
		assertEquals(scene.getString(R.string.updateSuccessful), toast());
		Home.Scene night = controller.home.scenes.get(0);
		assertEquals("Night", night.name());
		// As asserted, the choice for row r lands at character r+1: '1' for on, '0' for off, and
		// 'A' where nothing was chosen. Light rows 0 and 2 on therefore give "A1A1A".
		assertTrue(night.lights(), night.lights().startsWith("A1A1A"));
		assertTrue(night.curtains(), night.curtains().startsWith("AA0A"));
		assertTrue(night.appliances(), night.appliances().startsWith("A1AA"));
		assertTrue(night.zones(), night.zones().startsWith("AAA1A"));
		assertEquals("Night", names().get(0));

		pick(0);
		click(scene, R.id.scene_set);
		edit(set -> {
			assertTrue(box(set, 0, true).isChecked());
			((EditText) set.findViewById(R.id.scene_set_name)).setText("Late");
			box(set, 0, false).performClick(); // light 1 now off
		});
		assertTrue(AppHost.waitFor(() -> "Late".equals(names().get(0)), 10000));
		// Turning light row 0 off changes character 1 from '1' to '0'.
		assertTrue(controller.home.scenes.get(0).lights().startsWith("A0A1A"));

		pick(0);
		click(scene, R.id.scene_delete);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Deletion happens only after the confirmation dialog's positive button is pressed.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> names().equals(List.of("回家", "Away", "Movie")), 10000));
		assertFalse(controller.home.scenes.containsKey(0));
	}

	@Test
	public void sceneRecordKeepsChineseStateTexts() {
		PlayerDetailPacket detail = new PlayerDetailPacket();
		detail.setAll("回家", "开灯", "关窗", "空调", "布防", 2);
		byte[] saved = detail.toBytes();
		PlayerDetailPacket parsed = new PlayerDetailPacket();
		// parseBytes is given the toBytes output minus its first eight bytes.
		parsed.parseBytes(Arrays.copyOfRange(saved, 8, saved.length));
		assertEquals(List.of("开灯", "关窗", "空调", "布防"),
				List.of(parsed.getLightStates(), parsed.getCurtainStates(), parsed.getApplianceStates(), parsed.getZoneStates()));
	}
}
