/*
 * Exercises the Music and MusicManage screens against a ControllerStub whose home data gives the
 * expected lists and shows the effects of the screens' commands. That data holds five playlists, a
 * local and a mobile file list, and a player state array. Most tests begin with openMusic, which
 * logs in, opens Music and waits until its three lists match the stub. Rows are found by name
 * among the list children laid out, so a row must be on screen before pick can tap it through the
 * ListView's item click. Commands are counted by number with awaitReceived and read with
 * Wire.intAt.
 */
package com.telribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telribex.AppHost;
import com.telribex.R;
import com.telribex.stub.ControllerStub;
import com.telribex.stub.Wire;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A tablet-sized screen, so the music lists lay out all their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MusicTest {
	private ControllerStub controller;

	@Before
	public void startController() {
		controller = ControllerStub.start(0);
	}

	@After
	public void stopController() {
		controller.stop();
	}

	/** Logs in, taps Main's music button and waits for playlist 1, the local and the mobile list. */
	private Music openMusic() {
		Main main = AppHost.login(controller, "admin", "123456");
		main.findViewById(R.id.Main_Button09).performClick();
		Music music = AppHost.next(Music.class, 5000);
		// All three lists must match at once; the wait's result is asserted, so a screen that
		// never loads fails here rather than in a later step.
		assertTrue(AppHost.waitFor(() -> names(music, R.id.play_music_list).equals(controller.home.playlists.get(0))
				&& names(music, R.id.local_music_list).equals(controller.home.localList)
				&& names(music, R.id.mobile_music_list).equals(controller.home.mobileList), 10000));
		return music;
	}

	/** The names a list shows (its adapter's rows). */
	private static List<String> names(Activity a, int listId) {
		ListView list = a.findViewById(listId);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each adapter item is a String array whose element 1 is the name shown.
			names.add(((String[]) list.getAdapter().getItem(i))[1]);
		}
		return names;
	}

	/** The row showing this name, once laid out. */
	private static TextView row(Activity a, int listId, String name) {
		ListView list = a.findViewById(listId);
		TextView[] found = new TextView[1];
		AppHost.waitFor(() -> {
			// Only laid-out children are searched, so a name scrolled off screen is not found and
			// the helper returns null after the 5 s wait; with duplicate names the last matching
			// child wins.
			for (int i = 0; i < list.getChildCount(); i++) {
				if (((TextView) list.getChildAt(i)).getText().toString().equals(name)) {
					found[0] = (TextView) list.getChildAt(i);
				}
			}
			return found[0] != null;
		}, 5000);
		return found[0];
	}

	private static void pick(Activity a, int listId, String name) {
		ListView list = a.findViewById(listId);
		TextView row = row(a, listId, name);
		// Converts the visible child to its adapter position, which differs from the child index
		// once the list is scrolled; the position also serves as the row id.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
	}

	private boolean sent(int command, int count) throws InterruptedException {
		// True once the stub holds at least count messages of that command, whether they came from
		// this step or from earlier ones.
		return controller.awaitReceived(command, count, 10000).size() >= count;
	}

	@Test
	public void opensWithPlaylistOneAndEachListButtonShowsItsPlaylist() throws Exception {
		Music music = openMusic();
		int[] buttons = { R.id.music_list1, R.id.music_list2, R.id.music_list3, R.id.music_list4, R.id.music_list5 };
		// Counting down makes the first tap switch away from playlist 1, which is already shown,
		// and ends back on it.
		for (int i = 4; i >= 0; i--) {
			List<String> expected = controller.home.playlists.get(i);
			music.findViewById(buttons[i]).performClick();
			assertTrue("list " + i, AppHost.waitFor(() -> names(music, R.id.play_music_list).equals(expected), 10000));
		}
		music.findViewById(R.id.mobile_music_refresh).performClick();
		// Refresh sends a command 36 whose int at offset 16 is 8, after which the mobile list
		// shows only phone-song.mp3.
		assertEquals(8, Wire.intAt(controller.awaitReceived(36, 1, 10000).get(0), 16));
		assertTrue(AppHost.waitFor(() -> names(music, R.id.mobile_music_list).equals(List.of("phone-song.mp3")), 10000));
	}

	@Test
	public void addDeleteAndDeleteAllReachTheControllerAndThePlaylistFollows() throws Exception {
		Music music = openMusic();
		// The stub's playlist 1 is checked again after each change below.
		List<String> playlist = controller.home.playlists.get(0);
		music.findViewById(R.id.local_music_add).performClick();
		// Add with nothing picked only toasts; no command 34 reaches the stub.
		assertEquals(music.getString(R.string.PleaseSelectAFile), ShadowToast.getTextOfLatestToast());
		assertEquals(0, controller.received(34).size());

		pick(music, R.id.local_music_list, "canon.mp3");
		music.findViewById(R.id.local_music_add).performClick();
		// Playlist 1 starts as morning.mp3 and evening.mp3, so the local pick is appended third
		// and the mobile one fourth.
		assertTrue(AppHost.waitFor(() -> names(music, R.id.play_music_list).equals(List.of("morning.mp3", "evening.mp3", "canon.mp3")), 10000));
		pick(music, R.id.mobile_music_list, "phone-song.mp3");
		music.findViewById(R.id.mobile_music_add).performClick();
		assertTrue(AppHost.waitFor(() -> names(music, R.id.play_music_list).size() == 4, 10000));
		assertEquals(List.of("morning.mp3", "evening.mp3", "canon.mp3", "phone-song.mp3"), playlist);

		pick(music, R.id.play_music_list, "evening.mp3");
		music.findViewById(R.id.play_music_delete).performClick();
		assertTrue(AppHost.waitFor(() -> names(music, R.id.play_music_list).equals(List.of("morning.mp3", "canon.mp3", "phone-song.mp3")), 10000));
		assertEquals(List.of("morning.mp3", "canon.mp3", "phone-song.mp3"), playlist);

		music.findViewById(R.id.play_music_all_delete).performClick();
		// Delete-all is tapped with three songs shown; the stub must hold at least four command-35
		// messages across the test before the list is checked empty.
		assertTrue(sent(35, 4));
		assertTrue(AppHost.waitFor(() -> names(music, R.id.play_music_list).isEmpty(), 10000));
		assertTrue(playlist.isEmpty());
	}

	@Test
	public void controlsReachTheControllerAndItsRepliesUpdateTheScreen() throws Exception {
		Music music = openMusic();
		Button play = music.findViewById(R.id.music_play);
		SeekBar progress = music.findViewById(R.id.seekBar);
		SeekBar sound = music.findViewById(R.id.music_sound_seekBar);
		// The stub's player state: index 2 reads 1 after pause, 2 after stop and 0 after play,
		// while indexes 3 and 4 change with the volume and seek keys.
		int[] player = controller.home.player;
		String pause = music.getString(R.string.suspended);
		play.performClick();
		// After the first tap the button shows the pause label and morning.mp3, the first song, is
		// marked as playing.
		assertTrue(AppHost.waitFor(() -> play.getText().equals(pause) && playing(music, "morning.mp3"), 10000));
		assertEquals("03:00", ((TextView) music.findViewById(R.id.endTime)).getText().toString());
		// A 3-minute song: 180 s times 16384 gives a maximum of 2949120.
		assertEquals(180 * 16384, progress.getMax());

		play.performClick();
		assertTrue(AppHost.waitFor(() -> play.getText().equals(music.getString(R.string.play)), 10000));
		assertEquals(1, player[2]);
		music.findViewById(R.id.music_right).performClick();
		assertTrue(AppHost.waitFor(() -> play.getText().equals(pause) && playing(music, "evening.mp3"), 10000));
		// The previous song's row turns white again once another song plays.
		assertEquals(Color.WHITE, row(music, R.id.play_music_list, "morning.mp3").getCurrentTextColor());
		music.findViewById(R.id.music_left).performClick();
		assertTrue(AppHost.waitFor(() -> playing(music, "morning.mp3"), 10000));
		// Exactly four command-36 messages so far, for the four taps play, pause, next and
		// previous, with offset-16 values 0, 1, 4 and 3.
		assertEquals(List.of(0, 1, 4, 3), controller.received(36).stream().map(m -> Wire.intAt(m, 16)).toList());

		// One right-key press on the seek bar moves the shown start time to 00:09 and sets
		// player[4] to 50.
		progress.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(AppHost.waitFor(() -> ((TextView) music.findViewById(R.id.startTime)).getText().toString().equals("00:09"), 10000));
		assertEquals(50, player[4]);
		sound.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// Six command-36 messages: the four taps, the seek and this volume key.
		assertTrue(sent(36, 6));
		assertTrue(AppHost.waitFor(() -> player[3] == 55 && sound.getProgress() == 55, 10000));
		music.findViewById(R.id.music_stop).performClick();
		// Stop's now-playing reply (37) shown too: it reads the shown playlist, which list5 empties.
		assertTrue(AppHost.waitFor(() -> player[2] == 2 && play.getText().equals(music.getString(R.string.play))
				&& ((TextView) music.findViewById(R.id.startTime)).getText().toString().equals("00:00"), 10000));
		music.findViewById(R.id.music_list5).performClick();
		assertTrue(AppHost.waitFor(() -> names(music, R.id.play_music_list).equals(controller.home.playlists.get(4)), 10000));
		pick(music, R.id.play_music_list, "dance.mp3");
		// Play starts the picked row of the list shown, not the song played last.
		play.performClick();
		assertTrue(AppHost.waitFor(() -> player[0] == 4 && player[1] == 0 && player[2] == 0, 10000)); // dance.mp3 of list 5
	}

	@Test
	public void nowPlayingRepliesOnAScrolledOrAnEmptyPlaylist() throws Exception {
		List<String> playlist = controller.home.playlists.get(0);
		// 60 songs added to the stub's playlist 1 before opening give 62 rows, more than the
		// screen shows.
		for (int i = 1; i <= 60; i++) {
			playlist.add("song" + i + ".mp3");
		}
		Music music = openMusic();
		int[] player = controller.home.player;
		((ListView) music.findViewById(R.id.play_music_list)).setSelection(40);
		pick(music, R.id.play_music_list, "song40.mp3"); // position 41, not the first row shown
		music.findViewById(R.id.music_play).performClick();
		assertTrue(AppHost.waitFor(() -> playing(music, "song40.mp3"), 10000));
		music.findViewById(R.id.music_right).performClick();
		// Next moves from position 41 to 42, which is song41.mp3.
		assertTrue(AppHost.waitFor(() -> player[1] == 42 && playing(music, "song41.mp3"), 10000));
		TextView start = music.findViewById(R.id.startTime);
		music.findViewById(R.id.seekBar).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(AppHost.waitFor(() -> start.getText().toString().equals("00:09"), 10000));
		// Kids has no songs: Stop's now-playing reply (it shows 00:00) comes while the shown list is empty.
		music.findViewById(R.id.music_list4).performClick();
		music.findViewById(R.id.music_stop).performClick();
		assertTrue(AppHost.waitFor(() -> player[2] == 2 && start.getText().toString().equals("00:00"), 10000));
		assertTrue(names(music, R.id.play_music_list).isEmpty());
	}

	private static boolean playing(Music music, String name) {
		// The playing row is the one drawn in Color.BLUE.
		return row(music, R.id.play_music_list, name).getCurrentTextColor() == Color.BLUE;
	}

	@Test
	public void manageCopiesAMobileFileToLocalAndDeletesAFile() throws Exception {
		Music music = openMusic();
		music.findViewById(R.id.music_manage).performClick();
		MusicManage manage = AppHost.next(MusicManage.class, 5000);
		// A separate list, so each expected change is made here and compared both with the screen
		// and with the stub.
		List<String> local = new ArrayList<>(controller.home.localList);
		assertEquals(local, names(manage, R.id.local_file_list));
		// Manage shows the same mobile file that Music showed.
		assertEquals(List.of("phone-song.mp3"), names(manage, R.id.mobile_file_list));

		pick(manage, R.id.mobile_file_list, "phone-song.mp3");
		manage.findViewById(R.id.local_file_add).performClick();
		// Adding the mobile file appends it to the local list, on screen and in the stub.
		local.add("phone-song.mp3");
		assertTrue(AppHost.waitFor(() -> names(manage, R.id.local_file_list).equals(local), 10000));
		assertEquals(local, controller.home.localList);

		pick(manage, R.id.local_file_list, "blue.mp3");
		manage.findViewById(R.id.local_file_delete).performClick();
		local.remove("blue.mp3");
		assertTrue(AppHost.waitFor(() -> names(manage, R.id.local_file_list).equals(local), 10000));
		assertEquals(local, controller.home.localList);
		// Deleting a local file leaves the mobile list unchanged.
		assertEquals(List.of("phone-song.mp3"), names(manage, R.id.mobile_file_list));
	}
}
