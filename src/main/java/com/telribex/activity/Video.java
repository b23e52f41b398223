/*
 * Runs the video channel screen. The activity creates a VideoHandler and starts a VideoTickThread
 * in onCreate, and initList builds the grid of group-2 items, selects the first one and plays it.
 * Playing sends a stop request (17) and then a start request (16), both with empty bodies. A reply
 * of type 100 clears the info text, and 101 shows a failure message and stops playback. The static
 * active flag is set through setActive and cleared in onDestroy.
 */
package com.telribex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.util.SettingsHelper;

/**
 * Shows the video channels in a grid and asks the server to start or stop
 * the stream of the selected channel. The chosen video radio option is
 * saved to the preferences when the activity is destroyed.
 */
public class Video extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Static, so every Video instance shares it; onDestroy sets it back to false.
	 */
	static boolean active = false;
	private LinearLayout topLayout;
	private LinearLayout buttonLayout;
	LinearLayout gridHeightLayout;
	private Button backButton;
	/**
	 * Stays null until initList finds at least one group-2 item.
	 */
	private VideoTouchController listView;

	private RadioButton firstRadio;
	private RadioButton secondRadio;

	Handler handler = new VideoHandler(this);

	static void setActive() {
		active = true;
	}

	/**
	 * Switching channels always sends 17 and then 16, so a start request is never sent without a
	 * stop request first.
	 */
	private void playItem(int position) {
		stopPlayback();
		listView.selectChannel(position);
		Packet packet = new Packet();
		super.sendPacketWithData(1, 16, "".getBytes(), packet);
		listView.updateControls(position);
	}

	private void stopPlayback() {
		Packet pack = new Packet();
		super.sendPacketWithData(1, 17, "".getBytes(), pack);
	}

	/**
	 * supportedStreamTypes is passed as the controller's second argument. The debug line prints it
	 * with the item count, for example "3---2". With no group-2 items, nothing is built and
	 * listView stays null.
	 */
	public final void initList(int supportedStreamTypes) {
		System.out.println(new StringBuilder(String.valueOf(supportedStreamTypes)).append("---").append(getItemsByGroup(2).size()).toString());

		if (getItemsByGroup(2).size() > 0) {
			topLayout = (LinearLayout)findViewById(R.id.video_tops);
			buttonLayout = (LinearLayout)findViewById(R.id.video_buttons);
			showLayoutsIfConnected(topLayout, buttonLayout);
	        listView = new VideoTouchController(this, supportedStreamTypes, true, getItemsByGroup(2));
			listView.getGridView().setOnItemClickListener(this);
			listView.setGridSelection(0);
			playItem(0);
		}
	}

	@Override
	public final void onPacketReceived(Packet packet) {
		super.onPacketReceived(packet);
		// Replies are ignored until listView exists. Type 101 also sends a stop request.
		if (packet != null) {
			if (listView != null) {
				if (packet.getType() == 100) {
					listView.getInfoText().setText("");
				} else if (packet.getType() == 101) {
					listView.getInfoText().setText(getString(R.string.videoConnectionFails));
					stopPlayback();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.video_button_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
        setupWindow();
		super.onCreate(bundle);
		setContentView(R.layout.activity_video);
		backButton = (Button)findViewById(R.id.video_button_back);
		backButton.setOnClickListener(this);
		gridHeightLayout = (LinearLayout)findViewById(R.id.GridviewHeight);
		firstRadio = (RadioButton)findViewById(R.id.video_RadioButton01);
		secondRadio = (RadioButton)findViewById(R.id.video_RadioButton02);
		// A stored "video" value of 0 checks the first radio; any other value checks the second.
		if (SettingsHelper.getInstance(this).getPrefInt("video") == 0) {
			firstRadio.setChecked(true);
		} else {
			secondRadio.setChecked(true);
		}
		new VideoTickThread(this).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
		stopPlayback();
		if (firstRadio.isChecked()) {
			SettingsHelper.getInstance(this).putPrefInt("video", 0);
		}
		if (secondRadio.isChecked()) {
			SettingsHelper.getInstance(this).putPrefInt("video", 1);
		}
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		playItem(i);
		listView.getGridAdapter().setSelectedIndex(i);
		listView.getGridAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
