/*
 * Robolectric tests of the alarm screens against a ControllerStub that is started before each test
 * and stopped after it. They cover the alarm record list and its picture downloads to the emulated
 * SD card, picture export, and the AlarmWarn screen that the controller raises, with its sound,
 * pictures, camera login and cancel packets. They also cover the warning's automatic close and the
 * round trip of DownloadRequest paths. Downloads and replies arrive on other threads, so the tests
 * poll with AppHost.waitFor instead of asserting at once.
 */
package com.telribex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telribex.AppHost;
import com.telribex.R;
import com.telribex.net.DataStore;
import com.telribex.packet.DownloadRequest;
import com.telribex.stub.ControllerStub;
import com.telribex.stub.Wire;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private ControllerStub controller;

	@Before
	public void startController() {
		// DataStore's statics survive between tests in the same JVM, so they are cleared before
		// each one.
		DataStore.clearAll();
		// The SD card is in; Robolectric gives each test its own, the app keeps the first in statics.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Alarm.storageDir = AlarmWarn.storageDir = Environment.getExternalStorageDirectory() + "/itoneclient/";
		controller = ControllerStub.start(0);
	}

	@After
	public void stopController() {
		controller.stop();
	}

	/**
	 * Logs in, taps the Main button that starts Alarm, opens that screen, and waits until the list
	 * shows the stub's three records.
	 */
	private ActivityController<Alarm> openAlarm() {
		AppHost.login(controller, "admin", "123456").findViewById(R.id.Main_Button08).performClick();
		ActivityController<Alarm> alarm = DefenseTest.open(Alarm.class, new Intent[1]);
		ListView list = alarm.get().findViewById(R.id.ListView01);
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 3, 5000));
		return alarm;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * This throws if the view's drawable is not a BitmapDrawable, so shown only works on image
	 * views that have already been given a bitmap drawable.
	 */
	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static boolean shown(Alarm a, int id) {
		return bitmap(a.findViewById(id)) != null;
	}

	/**
	 * For example, stem p2024050108153003 with n 2 gives storageDir +
	 * "p2024050108153003/p2024050108153003_2.jpg".
	 */
	private static File picture(String stem, int n) {
		return new File(Alarm.storageDir + stem + "/" + stem + "_" + n + ".jpg");
	}

	@Test
	public void alarmListsRecordsAndShowsPictures() throws Exception {
		ActivityController<Alarm> ac = openAlarm();
		Alarm a = ac.get();
		ListView list = a.findViewById(R.id.ListView01);
		View row = list.getAdapter().getView(0, null, list);
		// Row 0 joins its date, time and cable-type number 4. Row 1 is a wireless sensor numbered
		// 1.
		assertEquals("2024-05-01 08:15:30" + a.getString(R.string.cable) + "4",
				text(row, R.id.ItemDate) + text(row, R.id.ItemTime) + text(row, R.id.ItemNumber));
		assertEquals(a.getString(R.string.wireless) + "1", text(list.getAdapter().getView(1, null, list), R.id.ItemNumber));

		DefenseTest.click(list, 0);
		assertEquals(a.getString(R.string.definition) + "Bedroom window", text(a.getWindow().getDecorView(), R.id.alatr_text_name));
		assertEquals(a.getString(R.string.type) + a.getString(R.string.Sliptype4), text(a.getWindow().getDecorView(), R.id.alatr_text_type));
		// The fourth thumbnail appears only after all four pictures have downloaded. Each saved
		// file must then match the stub's bytes.
		assertTrue(AppHost.waitFor(() -> shown(a, R.id.alatr_small_image04), 10000));
		assertTrue(shown(a, R.id.alatr_big_image));
		for (int n = 0; n < 4; n++) {
			assertArrayEquals(controller.picture("alarm/p2024050108153003_" + n + ".jpg"),
					Files.readAllBytes(picture("p2024050108153003", n).toPath()));
		}

		DefenseTest.click(list, 1); // two pictures
		String none = a.getString(R.string.WithoutAPicture);
		// Row 1 has two pictures, so slots 3 and 4 show the no-picture text and slot 3 stays
		// without a bitmap.
		assertTrue(AppHost.waitFor(() -> text(a.getWindow().getDecorView(), R.id.alatr_tip_text04).equals(none), 10000));
		assertEquals(none, text(a.getWindow().getDecorView(), R.id.alatr_tip_text03));
		assertTrue(shown(a, R.id.alatr_small_image02) && !shown(a, R.id.alatr_small_image03));

		// Tapping thumbnail 2 copies its bitmap into the big view and gives its label a
		// background.
		a.findViewById(R.id.alatr_small_image02).performClick();
		ImageView big = a.findViewById(R.id.alatr_big_image);
		assertTrue(bitmap(big).sameAs(bitmap(a.findViewById(R.id.alatr_small_image02))));
		assertFalse(bitmap(big).sameAs(bitmap(a.findViewById(R.id.alatr_small_image01))));
		assertNotNull(a.findViewById(R.id.alatr_small_text02).getBackground());
		DefenseTest.click(list, 0); // its pictures are on the card now
		assertEquals(a.getString(R.string.definition) + "Bedroom window", text(a.getWindow().getDecorView(), R.id.alatr_text_name));

		// Destroying the screen deletes the whole storage directory.
		ac.pause().stop().destroy();
		assertFalse(new File(Alarm.storageDir).exists());
	}

	@Test
	public void exportKeepsPicturesWhenTheScreenCloses() {
		ActivityController<Alarm> ac = openAlarm();
		Alarm a = ac.get();
		DefenseTest.click((ListView) a.findViewById(R.id.ListView01), 1);
		assertTrue(AppHost.waitFor(() -> shown(a, R.id.alatr_small_image02), 10000));
		a.findViewById(R.id.alart_button_derived_pictures).performClick();
		// The export dialog names the folder on the card. After the screen is destroyed, the
		// exported picture is still there.
		assertEquals(a.getString(R.string.LogExportToSDCard) + "/itoneclient/" + a.getString(R.string.TheFolder),
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ac.pause().stop().destroy();
		assertTrue(picture("p2024050221400508", 1).isFile());
	}

	@Test
	public void raisedAlarmOpensWarnOverAnyScreen() throws Exception {
		AppHost.login(controller, "admin", "123456").findViewById(R.id.Main_Button07).performClick();
		AppHost.next(Defense.class, 5000);
		controller.raiseAlarm(3);
		AlarmWarn w = DefenseTest.open(AlarmWarn.class, new Intent[1]).get();
		View screen = w.getWindow().getDecorView();
		assertEquals(w.getString(R.string.definition) + "Bedroom window", text(screen, R.id.alarm_text_name));
		assertEquals(w.getString(R.string.type) + w.getString(R.string.Sliptype4), text(screen, R.id.alarm_text_type));
		// The time shown must end with the time of the stub's newest alarm record.
		String time = controller.home.alarms.get(controller.home.alarms.size() - 1).time();
		assertTrue(text(screen, R.id.alarm_text_time).endsWith(time));
		// soundPool is private, so reflection reads it in order to ask Robolectric's shadow
		// whether sound_alarm was played.
		Field sound = AlarmWarn.class.getDeclaredField("soundPool");
		sound.setAccessible(true);
		assertTrue(AppHost.waitFor(() -> shadowOf((SoundPool) get(sound, w)).wasResourcePlayed(R.raw.sound_alarm), 5000));
		assertTrue(AppHost.waitFor(() -> bitmap(w.smallImage4) != null && bitmap(w.bigImage) != null, 10000));
		// The sensor's camera is "localhost", the second camera (which refuses the app's password).
		assertTrue(AppHost.waitFor(() -> controller.camera().greetings().stream().anyMatch(g -> g.password().equals("wrong-pass")), 5000));

		w.findViewById(R.id.button_cancelalarm).performClick();
		byte[] cancel = controller.awaitReceived(3, 1, 5000).get(0);
		// The cancel packet holds 8 at offset 8 and 3 at offset 12. The success dialog follows the
		// stub's reply.
		assertEquals(List.of(8, 3), List.of(Wire.intAt(cancel, 8), Wire.intAt(cancel, 12)));
		assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "解除成功！".equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 5000));
		w.findViewById(R.id.button_allcancel).performClick();
		// The all-cancel packet is the second one recorded, and it holds -1 at offset 12.
		assertEquals(-1, Wire.intAt(controller.awaitReceived(3, 2, 5000).get(1), 12));
	}

	@Test
	public void warnClosesItselfAfterTwentySeconds() {
		AppHost.login(controller, "admin", "123456");
		controller.raiseAlarm(8);
		AlarmWarn w = DefenseTest.open(AlarmWarn.class, new Intent[1]).get();
		// At 15 s the screen is still open. Within the next 10 s it must be finishing, around its
		// 20 s timer.
		AppHost.run(15000);
		assertFalse(w.isFinishing());
		assertTrue(AppHost.waitFor(w::isFinishing, 10000));
	}

	/**
	 * This wraps the checked exception so the field can be read inside a waitFor lambda.
	 */
	private static Object get(Field f, Object o) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void pictureRequestPathsParseBack() {
		for (String path : new String[] { "alarm/p门厅_0.jpg", "alarm/a.jpg" }) {
			DownloadRequest request = new DownloadRequest();
			request.setRequest(path, 0);
			byte[] sent = request.buildPacket();
			DownloadRequest segment = new DownloadRequest();
			// parse reads everything after the 8-byte header, so each path, including a non-ASCII
			// one, must come back unchanged.
			segment.parse(Arrays.copyOfRange(sent, 8, sent.length));
			assertEquals(path, segment.getPath());
		}
	}
}
