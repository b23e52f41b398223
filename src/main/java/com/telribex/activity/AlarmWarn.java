/*
 * Alarm alert screen for the alarm whose id and time are held in DataStore.alarmId and
 * DataStore.alarmTime. onCreate loads the alarm sound, starts ConnectThread, vibrates and fills in
 * the sensor's name, type and time from the shared sensor map. It then starts
 * AlarmImageDownloadThread, switches the video to the channel whose item matches the alarm
 * sensor's camera, and schedules AutoReturnTask. Type-22 packets that match the alarm's picture
 * path fill the four thumbnail slots, and types 100 and 101 update the video status text. The
 * cancel buttons send a request for this alarm id or for -1; onDestroy stops the video, cancels
 * the timer and releases the sound pool.
 */
package com.telribex.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.util.FileStore;
import com.telribex.net.DataStore;
import com.telribex.packet.DownloadRequest;
import com.telribex.packet.FileEntry;
import com.telribex.packet.SettingsPacket;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class AlarmWarn extends BaseActivity implements OnClickListener {
	private Button backButton, cancelButton, allCancelButton;
	private LinearLayout includeLayout, topLayout, buttonLayout;
	ImageView bigImage, smallImage1, smallImage2, smallImage3, smallImage4;
	TextView nameText, typeText, timeText, smallText1, smallText2, smallText3,
			smallText4, tipText1, tipText2, tipText3, tipText4;
	private SoundPool soundPool;
	private Timer timer;
	/**
	 * Key 1 holds the SoundPool sample id of sound_alarm loaded in onCreate; playAlarmSound looks
	 * it up with the same key.
	 */
	private HashMap soundIds;
	private Map alarmInfos;
	private VideoTouchController videoPlayer;

	Thread worker = null;
	Handler handler = null;
	public static String storageDir = Environment.getExternalStorageDirectory()
			+ "/itoneclient/";
	DownloadRequest sender = new DownloadRequest();
	/**
	 * Camera value of the sensor whose id equals DataStore.alarmId; stays null when no sensor
	 * matches.
	 */
	private String alarmIp;
	Runnable runnable = new AlarmCountdownTask(this);

	// Builds "alarm/p" + the time without '-', ':' and ' ' + the two-digit id + "_0.jpg"
	private static String buildPicturePath(String name, String size) {
		StringBuffer saveName = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			if (name.charAt(i) == '-') {

			} else if (name.charAt(i) == ':') {

			} else if (name.charAt(i) == ' ') {

			} else {
				saveName.append(name.charAt(i));
			}
		}
		int format = Integer.parseInt(size);
		String str = "";
		if (format >= 0 && format <= 9) {
			str = "0" + format;
		} else {
			str = format + "";
		}
		return "alarm/p" + saveName.toString() + str + "_0.jpg";
	}

	/**
	 * Scans every sensor, and when several match the alarm id the last one seen wins; the camera
	 * value is looked up in item group 2, the same group given to videoPlayer, and an unknown
	 * camera (-1) falls back to channel 0.
	 */
	private void connectToAlarm() {
		for (SettingsPacket ss : (Collection<SettingsPacket>) alarmInfos.values()) {
			if (ss.getId() == DataStore.alarmId) {
				alarmIp = ss.getCamera();
			}
			System.out.println("ID is :" + ss.getId());
			System.out.println("IP is :" + ss.getCamera());
		}
		int index = this.indexOfItem(2, alarmIp);
		if (index == -1) {
			startVideo(0);
		} else {
			startVideo(index);
		}

	}

	/**
	 * Sends the stop request (type 16 follows, 17 before) before selecting the new channel, then
	 * updates the controls for that same channel.
	 */
	private void startVideo(int i) {
		stopVideo();
		videoPlayer.selectChannel(i);
		Packet packet = new Packet();
		sendPacketWithData(1, 16, "".getBytes(),
				packet);
		videoPlayer.updateControls(i);
	}

	private void stopVideo() {
		Packet packet = new Packet();
		sendPacketWithData(1, 17, "".getBytes(),
				packet);
	}

	/**
	 * Static because it reads only DataStore fields; gives the relative path of picture 0 of the
	 * current alarm, e.g. time "ab-c d:e" with id 3 gives "alarm/pabcde03_0.jpg".
	 */
	static String currentPath() {
		String name = DataStore.alarmTime;
		int id = DataStore.alarmId;
		return buildPicturePath(name, id + "");
	}

	/**
	 * Plays at the music stream's current volume as a fraction of its maximum, e.g. 6 of 15 gives
	 * 0.4 on both channels; loop 1 repeats the sound once, so it plays twice at normal rate.
	 */
	public final void playAlarmSound() {
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		float audioMaxVolumn = am
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		float volumnRatio = volumnCurrent / audioMaxVolumn;
		soundPool.play((Integer) soundIds.get(1), volumnRatio, volumnRatio, 1,
				1, 1f);
	}

	/**
	 * Fills slot index (0-3) from the downloaded file of this alarm; only slot 0 also goes into
	 * the big image and gets the check mark, a missing file shows the WithoutAPicture tip, and
	 * other indices do nothing.
	 */
	final void loadPicture(int index) {
		Bitmap bitmap = null;
		String uri = null;
		// strip the "alarm/" prefix and the "_0.jpg" suffix
		String path = currentPath().substring(6, currentPath().length() - 6);
		FileStore fu = new FileStore();
		switch (index) {
		case 0:
			uri = path + "/" + path + "_0.jpg";
			// fileExists is asked with the path relative to storageDir; storageDir is prefixed
			// only for decoding.
			if (fu.fileExists(uri)) {
				uri = storageDir + uri;
				bitmap = BitmapFactory.decodeFile(uri);
				tipText1.setText("");
				bigImage.setImageBitmap(bitmap);
				smallImage1.setImageBitmap(bitmap);
				smallText1.setBackgroundResource(R.drawable.gou);
			} else {
				tipText1.setText(getString(R.string.WithoutAPicture));
				return;
			}
			break;
		case 1:
			uri = path + "/" + path + "_1.jpg";
			if (fu.fileExists(uri)) {
				uri = storageDir + uri;
				bitmap = BitmapFactory.decodeFile(uri);
				tipText2.setText("");
				smallImage2.setImageBitmap(bitmap);
			} else {
				tipText2.setText(getString(R.string.WithoutAPicture));
				return;
			}
			break;
		case 2:
			uri = path + "/" + path + "_2.jpg";
			if (fu.fileExists(uri)) {
				uri = storageDir + uri;
				bitmap = BitmapFactory.decodeFile(uri);
				tipText3.setText("");
				smallImage3.setImageBitmap(bitmap);
			} else {
				tipText3.setText(getString(R.string.WithoutAPicture));
				return;
			}
			break;
		case 3:
			uri = path + "/" + path + "_3.jpg";
			if (fu.fileExists(uri)) {
				uri = storageDir + uri;
				bitmap = BitmapFactory.decodeFile(uri);
				tipText4.setText("");
				smallImage4.setImageBitmap(bitmap);
			} else {
				tipText4.setText(getString(R.string.WithoutAPicture));
				return;
			}
			break;
		}
	}

	/**
	 * Moves the check mark to the clicked slot and shows picture index 0-3 in the big image; a
	 * missing or undecodable file gives a null bitmap and a blank big image.
	 */
	private void highlightPicture(TextView thumbnail, int index) {
		Bitmap bm = null;
		String uri = null;
		smallText1.setBackgroundResource(0);
		smallText2.setBackgroundResource(0);
		smallText3.setBackgroundResource(0);
		smallText4.setBackgroundResource(0);
		thumbnail.setBackgroundResource(R.drawable.gou);
		String path = currentPath().substring(6, currentPath().length() - 6);
		// Example: path "pabcde03" and index 1 read storageDir + "pabcde03/pabcde03_1.jpg".
		uri = storageDir + path + "/" + path + "_" + index + ".jpg";
		bm = BitmapFactory.decodeFile(uri);
		bigImage.setImageBitmap(bm);
	}

	@Override
	public final void onPacketReceived(Packet packet) {
		super.onPacketReceived(packet);
		// Type 3 carries an alarm time and sensor id in its FileEntry, but this screen only logs
		// them.
		if (packet.getType() == 3) {
			System.out.println("回调到报警提醒的onReceive函数_3");
			FileEntry entry = packet.getPayload();
			String time = entry.getName();
			int id = entry.getSize();
			System.out.println("time = " + time);
			System.out.println("ID = " + id);

		}
		if (packet.getType() == 21) {
			System.out.println("回调到报警提醒的onReceive函数_21");
		}
		if (packet.getType() == 22) {
			System.out.println("回调到报警提醒的onReceive函数_22");
			// Drops the last 6 characters ("_N.jpg") of both values so any picture index of this
			// alarm matches, and the port then selects the slot; values shorter than 6 characters
			// are ignored.
			String hostString1 = currentPath();
			String hostString2 = packet.getHost() + "";
			if (hostString2.length() < 6 || hostString1.length() < 6) {
				return;
			}
			hostString1 = hostString1.substring(0, hostString1.length() - 6);
			hostString2 = hostString2.substring(0, hostString2.length() - 6);
			if (hostString1.equals(hostString2)) {
				loadPicture(packet.getPort());
			}
		}

		// Type 100 clears the video status text; type 101 shows the connection failure and sends
		// the stop request.
		if (packet.getType() == 100) {
			videoPlayer.getInfoText().setText("");
		}
		if (packet.getType() == 101) {
			videoPlayer.getInfoText()
					.setText(getString(R.string.videoConnectionFails));
			stopVideo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_alarmwarn_back:
			finish();
			break;
		case R.id.alarmwarn_small_image01:
			highlightPicture(smallText1, 0);
			break;
		case R.id.alarmwarn_small_image02:
			highlightPicture(smallText2, 1);
			break;
		case R.id.alarmwarn_small_image03:
			highlightPicture(smallText3, 2);
			break;
		case R.id.alarmwarn_small_image04:
			highlightPicture(smallText4, 3);
			break;
		case R.id.button_cancelalarm:
			System.out.println("解除报警");
			Packet pp = new Packet();
			FileEntry fe = new FileEntry();
			// Both cancel buttons build the same header; the request carries either the current
			// alarm id or -1 for all alarms.
			fe.setHeader(3, 36);
			sendPacketWithData(1, 1, fe.buildRequest(DataStore.alarmId),
					pp);
			break;
		case R.id.button_allcancel:
			System.out.println("解除所有报警");
			Packet ppp = new Packet();
			FileEntry feeee = new FileEntry();
			feeee.setHeader(3, 36);
			sendPacketWithData(1, 1, feeee.buildRequest(-1),
					ppp);
			break;
		}
	}

	@Override
	public void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.activity_alarmwarn);
		handler = new Handler();
		// At most 2 streams play at once on the music stream.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap();
		soundIds.put(1,
				soundPool.load(this, R.raw.sound_alarm, 1));
		new ConnectThread(this).start();
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The first value is the wait before vibrating: 1 s wait, 2 s on, 1 s off, 3 s on; repeat
		// -1 plays the pattern once.
		long pattern[] = { 1000, 2000, 1000, 3000 };
		int repeat = -1;
		vibrator.vibrate(pattern, repeat);
		// Both layout fields are still unassigned here, because nothing in this class looks them
		// up before this call.
		showLayoutsIfConnected(topLayout, buttonLayout);
		alarmInfos = DataStore.sensorMap;
		videoPlayer = new VideoTouchController(this, 90, false,
				getItemsByGroup(2));
		includeLayout = (LinearLayout) findViewById(R.id.include);
		bigImage = (ImageView) findViewById(R.id.alarmwarn_big_image);
		smallImage1 = (ImageView) findViewById(R.id.alarmwarn_small_image01);
		smallImage2 = (ImageView) findViewById(R.id.alarmwarn_small_image02);
		smallImage3 = (ImageView) findViewById(R.id.alarmwarn_small_image03);
		smallImage4 = (ImageView) findViewById(R.id.alarmwarn_small_image04);
		smallImage1.setOnClickListener(this);
		smallImage2.setOnClickListener(this);
		smallImage3.setOnClickListener(this);
		smallImage4.setOnClickListener(this);
		smallText1 = (TextView) findViewById(R.id.alarmwarn_small_text01);
		smallText2 = (TextView) findViewById(R.id.alarmwarn_small_text02);
		smallText3 = (TextView) findViewById(R.id.alarmwarn_small_text03);
		smallText4 = (TextView) findViewById(R.id.alarmwarn_small_text04);
		smallText1.setBackgroundResource(0);
		smallText2.setBackgroundResource(0);
		smallText3.setBackgroundResource(0);
		smallText4.setBackgroundResource(0);
		tipText1 = (TextView) findViewById(R.id.alarmwarn_tip_text01);
		tipText2 = (TextView) findViewById(R.id.alarmwarn_tip_text02);
		tipText3 = (TextView) findViewById(R.id.alarmwarn_tip_text03);
		tipText4 = (TextView) findViewById(R.id.alarmwarn_tip_text04);
		nameText = (TextView) findViewById(R.id.alarm_text_name);
		typeText = (TextView) findViewById(R.id.alarm_text_type);
		timeText = (TextView) findViewById(R.id.alarm_text_time);
		backButton = (Button) findViewById(R.id.button_alarmwarn_back);
		cancelButton = (Button) findViewById(R.id.button_cancelalarm);
		allCancelButton = (Button) findViewById(R.id.button_allcancel);
		cancelButton.setOnClickListener(this);
		allCancelButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		includeLayout.setVisibility(View.VISIBLE);
		int alarmpicturetime = DataStore.alarmId;
		// Name, type and time are all set inside this branch, so an alarm id missing from the
		// sensor map leaves all three texts unset.
		if (alarmInfos.keySet().contains(alarmpicturetime)) {
			nameText.setText(getString(R.string.definition)
					+ ((SettingsPacket) alarmInfos
							.get(alarmpicturetime)).getName());
			String result = "";
			int type = ((SettingsPacket) alarmInfos.get(alarmpicturetime))
					.getSubType();
			// Subtypes 0-9 map to Sliptype1-Sliptype10; any other subtype leaves result empty, so
			// only the type label shows.
			switch (type) {
			case 0:
				result = getString(R.string.Sliptype1);
				break;
			case 1:
				result = getString(R.string.Sliptype2);
				break;
			case 2:
				result = getString(R.string.Sliptype3);
				break;
			case 3:
				result = getString(R.string.Sliptype4);
				break;
			case 4:
				result = getString(R.string.Sliptype5);
				break;
			case 5:
				result = getString(R.string.Sliptype6);
				break;
			case 6:
				result = getString(R.string.Sliptype7);
				break;
			case 7:
				result = getString(R.string.Sliptype8);
				break;
			case 8:
				result = getString(R.string.Sliptype9);
				break;
			case 9:
				result = getString(R.string.Sliptype10);
				break;
			}
			typeText.setText(getString(R.string.type) + result);
			timeText.setText("报警时间:" + DataStore.alarmTime);
		}
		// The picture download starts before the video switch, and its type-22 replies are handled
		// by onPacketReceived.
		new AlarmImageDownloadThread(this).start();
		connectToAlarm();
		timer = new Timer();
		// AutoReturnTask runs once, 20000 ms (20 s) after creation; onDestroy cancels the timer.
		long delay = 20000;
		timer.schedule(new AutoReturnTask(this), delay);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sends the same type-17 stop request used before each channel switch.
		stopVideo();
		timer.cancel();
		// Frees the loaded samples, so playAlarmSound has nothing left to play after this.
		soundPool.release();
	}
}
