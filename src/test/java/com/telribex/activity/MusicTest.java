package com.telribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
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
		assertTrue(AppHost.waitFor(() -> names(music, R.id.play_music_list).equals(controller.home.playlists.get(0))
				&& names(music, R.id.local_music_list).equals(controller.home.localList)
				&& names(music, R.id.mobile_music_list).equals(controller.home.mobileList), 10000));
		return music;
	}

	/** The names a list shows, as laid out on the screen. */
	private static List<String> names(Activity a, int listId) {
		ListView list = a.findViewById(listId);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((String[]) list.getAdapter().getItem(i))[1]);
		}
		return names;
	}

	/** The row showing this name, once laid out. */
	private static TextView row(Activity a, int listId, String name) {
		ListView list = a.findViewById(listId);
		TextView[] found = new TextView[1];
		AppHost.waitFor(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 800);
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
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
	}

	private boolean sent(int command, int count) throws InterruptedException {
		return controller.awaitReceived(command, count, 10000).size() >= count;
	}

	@Test
	public void opensWithPlaylistOneAndEachListButtonShowsItsPlaylist() throws Exception {
		Music music = openMusic();
		int[] buttons = { R.id.music_list1, R.id.music_list2, R.id.music_list3, R.id.music_list4, R.id.music_list5 };
		for (int i = 4; i >= 0; i--) {
			List<String> expected = controller.home.playlists.get(i);
			music.findViewById(buttons[i]).performClick();
			assertTrue("list " + i, AppHost.waitFor(() -> names(music, R.id.play_music_list).equals(expected), 10000));
		}
	}
}
