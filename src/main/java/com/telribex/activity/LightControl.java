/*
 * Shows a small window at the screen's right edge with one device's name, a percentage label and a
 * brightness bar whose changes go to BrightnessSeekBarListener. sendLevel packs two values into a
 * FileRecord range and sends its digest request as a type 1, 1 packet.
 */
package com.telribex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.packet.FileRecord;

public class LightControl extends BaseActivity {

	private Button decreaseButton;
	private Button increaseButton;
	private TextView nameText;
	TextView percentText;

	SeekBar brightnessBar;

	private String deviceName;
	int deviceId;

	public final void sendLevel(int level, int level2) {
		Packet p = new Packet();
		FileRecord ctrl = new FileRecord();
		ctrl.setRange(level, level2);
		sendPacketWithData(1, 1, ctrl.buildDigestRequest(), p);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light_control);
		getWindow().setGravity(Gravity.RIGHT);

		Intent intent = getIntent();
		deviceName = intent.getStringExtra("DeviceName");
		// Without the "DeviceID" extra, deviceId falls back to 4444.
		deviceId = intent.getIntExtra("DeviceID", 4444);

		decreaseButton = (Button) findViewById(R.id.light_decrease);
		increaseButton = (Button) findViewById(R.id.light_increase);

		// setHeight and setWidth take pixels, so this size does not scale with screen density.
		increaseButton.setHeight(86);
		increaseButton.setWidth(86);
		decreaseButton.setHeight(86);
		decreaseButton.setWidth(86);

		nameText = (TextView) findViewById(R.id.light_textView);
		percentText = (TextView) findViewById(R.id.light_percent);
		nameText.setText(this.deviceName);
		percentText.setText("0%");

		brightnessBar = (SeekBar) findViewById(R.id.light_ProgressBar);

		// These call the activity's own setProgress and setSecondaryProgress, not the bar's,
		// passing ten times the bar's current values.
		setProgress(brightnessBar.getProgress() * 10);
		setSecondaryProgress(brightnessBar.getSecondaryProgress() * 10);
		brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
	}

}
