/*
 * Shows a history of alarm records and the pictures taken for each. Each type-21 packet appends a
 * FileEntry to records and a matching row to items. A list click goes to AlarmItemClickListener;
 * showCurrentAlarm then shows the picked record's sensor name and type from the shared sensor map
 * and asks for its pictures. Type-22 packets whose host matches the current picture path fill the
 * four thumbnail slots from files under storageDir. onCreate sends the opening requests and binds
 * the views; onDestroy sends a closing request and deletes storageDir unless the export button was
 * pressed.
 */
package com.telribex.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.a.HistoryAdapter;
import com.telribex.bean.Packet;
import com.telribex.common.AppConfig;
import com.telribex.common.BaseActivity;
import com.telribex.util.FileStore;
import com.telribex.util.SettingsHelper;
import com.telribex.net.DataStore;
import com.telribex.packet.DownloadRequest;
import com.telribex.packet.FileEntry;
import com.telribex.packet.Packet2;
import com.telribex.packet.SettingsPacket;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Alarm extends BaseActivity implements OnClickListener {
	private ImageView bigImage;
	private ImageView smallImage1, smallImage2, smallImage3, smallImage4;
	private TextView nameText, typeText, smallText1, smallText2, smallText3,
			smallText4, tipText1, tipText2, tipText3, tipText4;
	private Button backButton, derivedButton;
	private ListView alarmList;
	private LinearLayout topLayout, buttonLayout;
	/**
	 * Position in records of the record on show; currentPath and showCurrentAlarm read
	 * records.get(selectedIndex), so it must be below records.size() before either runs.
	 */
	int selectedIndex;
	private List items;
	HistoryAdapter adapter;
	/**
	 * FileEntry records in arrival order, added in the same step as each row of items, so one list
	 * position indexes both.
	 */
	private List records = new ArrayList();
	/**
	 * The DataStore.sensorMap reference itself, keyed by the integer sensor id that a FileEntry
	 * carries as its size, with SettingsPacket values.
	 */
	private Map alarmInfos;
	FileStore fileUtil;
	/**
	 * Root folder of the downloaded pictures: relative paths built from currentPath are appended
	 * to it, and onDestroy deletes the whole tree.
	 */
	public static String storageDir = Environment.getExternalStorageDirectory()
			+ "/itoneclient/";
	private DownloadRequest sender;
	/**
	 * Set only by the export button; while true, onDestroy keeps the files under storageDir.
	 */
	private boolean exportRequested;

	/**
	 * Empties the big and four small images, the four check marks and the four tip texts, so no
	 * picture of an earlier record stays on screen.
	 */
	final void clearPictures() {
		bigImage.setImageBitmap(null);
		smallImage1.setImageBitmap(null);
		smallImage2.setImageBitmap(null);
		smallImage3.setImageBitmap(null);
		smallImage4.setImageBitmap(null);
		smallText1.setBackgroundResource(0);
		smallText2.setBackgroundResource(0);
		smallText3.setBackgroundResource(0);
		smallText4.setBackgroundResource(0);
		tipText1.setText("");
		tipText2.setText("");
		tipText3.setText("");
		tipText4.setText("");
	}

	/**
	 * Moves the check mark to the clicked slot and shows picture index 0-3 in the big image; for a
	 * missing or undecodable file decodeFile returns null and the big image goes blank.
	 */
	private void highlightThumbnail(TextView thumbnail, int index) {
		Bitmap bm = null;
		String uri = null;
		smallText1.setBackgroundResource(0);
		smallText2.setBackgroundResource(0);
		smallText3.setBackgroundResource(0);
		smallText4.setBackgroundResource(0);
		thumbnail.setBackgroundResource(R.drawable.gou);
		// strip the "alarm/" prefix and the "_0.jpg" suffix
		String path = currentPath().substring(6, currentPath().length() - 6);
		// Example: currentPath "alarm/pabcde03_0.jpg" gives path "pabcde03", so index 2 reads
		// storageDir + "pabcde03/pabcde03_2.jpg".
		uri = storageDir + path + "/" + path + "_" + index + ".jpg";
		bm = BitmapFactory.decodeFile(uri);
		bigImage.setImageBitmap(bm);
	}

	/**
	 * Fills slot index (0-3) from the downloaded file of the current record; only slot 0 also goes
	 * into the big image and gets the check mark, a missing file shows the WithoutAPicture tip in
	 * that slot, and any other index does nothing.
	 */
	final void loadPicture(int index) {
		Bitmap bitmap = null;
		String uri = null;
		String path = currentPath().substring(6, currentPath().length() - 6);
		FileStore fu = new FileStore();
		switch (index) {
		case 0:
			uri = path + "/" + path + "_0.jpg";
			// fileExists is asked with the path relative to storageDir; storageDir is prefixed
			// only afterwards, for decoding.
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

	@Override
	public final void onPacketReceived(Packet packet) {
		super.onPacketReceived(packet);
		if (packet.getType() == 21) {
			FileEntry entry = packet.getPayload();
			records.add(entry);
			int size = entry.getSize();
			String str = null;
			// Sensor ids 0-7 are labelled cable 1-8 and 8-15 wireless 1-8, e.g. size 9 gives the
			// wireless label + 2; any other id leaves str null, so "ItemNumber" holds null.
			if (size >= 0 && size <= 7) {
				str = (getString(R.string.cable) + (size + 1));
			}
			if (size >= 8 && size <= 15) {
				str = (getString(R.string.wireless) + (size - 7));
			}
			Map map = new HashMap();
			// The first 11 characters of the name fill the date column and the rest the time
			// column, so names must be at least 11 characters long.
			map.put("ItemDate", entry.getName().substring(0, 11));
			map.put("ItemTime",
					entry.getName().substring(11, entry.getName().length()));
			map.put("ItemNumber", str);
			items.add(map);
			adapter.notifyDataSetChanged();
		}
		if (packet.getType() == 22) {
			// Both values lose their last 6 characters (the "_N.jpg" end), so a picture of any
			// index of the same record matches, and the port then gives the slot index for
			// loadPicture; values shorter than 6 characters are ignored.
			String hostString1 = currentPath();
			String hostString2 = packet.getHost() + "";
			if (hostString2.length() < 6 || hostString1.length() < 6) {
				return;
			}
			hostString1 = hostString1
					.substring(0, hostString1.length() - 6);
			hostString2 = hostString2
					.substring(0, hostString2.length() - 6);
			if (hostString1.equals(hostString2)) {
				loadPicture(packet.getPort());
			}
		}
	}

	/**
	 * Relative path of picture 0 of the selected record, built from its name and its sensor id.
	 */
	public final String currentPath() {
		String name = ((FileEntry) records.get(selectedIndex)).getName();
		int size = ((FileEntry) records.get(selectedIndex)).getSize();
		return buildPicturePath(name, "" + size);
	}

	// Builds "alarm/p" + the time without '-', ':' and ' ' + the two-digit id + "_0.jpg"
	private static String buildPicturePath(String name, String size) {
		// Example: name "ab-c d:e" with size "3" keeps "abcde", pads the id to "03" and returns
		// "alarm/pabcde03_0.jpg".
		StringBuffer saveName = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			if (name.charAt(i) == '-') {
			} else if (name.charAt(i) == ':') {
			} else if (name.charAt(i) == ' ') {
			} else {
				saveName.append(name.charAt(i));
			}
		}
		// size must parse as an int; 0-9 get a leading zero (3 becomes "03"), while 12 stays "12"
		// and negatives are not padded.
		int format = Integer.parseInt(size);
		String str = "";
		if (format >= 0 && format <= 9) {
			str = "0" + format;
		} else {
			str = format + "";
		}
		return "alarm/p" + saveName.toString() + str + "_0.jpg";
	}

	/** Shows the picked record's sensor name and type; with askPictures, asks for its first picture. */
	public final void showCurrentAlarm(boolean askPictures) {
		int index = ((FileEntry) records.get(selectedIndex)).getSize();
		// The id autoboxes to Integer for the lookup; when the sensor is not in the map, the name
		// and type texts keep whatever they showed before.
		if (alarmInfos.keySet().contains(index)) {
			nameText.setText(getString(R.string.definition)
					+ ((SettingsPacket) alarmInfos.get(index))
							.getName());
			String result = "";
			int type = ((SettingsPacket) alarmInfos.get(index)).getSubType();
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
		}
		if (!askPictures) {
			return;
		}
		// Clears old "no picture" notes before asking again, so slots that do arrive are not left
		// marked as missing.
		tipText1.setText("");
		tipText2.setText("");
		tipText3.setText("");
		tipText4.setText("");
		Packet reply = new Packet();
		// Asks for the pictures of the current path starting at index 0; the type-22 branch of
		// onPacketReceived then loads the ones whose path matches.
		sender.setRequest(currentPath(), 0);
		sendPacketWithData(1, 8,
				sender.buildPacket(), reply);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alart_button_back:
			finish();
			break;
		case R.id.alart_button_derived_pictures:
			// Export only sets the flag and shows where the files are; the files stay because
			// onDestroy then skips the deletion.
			exportRequested = true;
			SettingsHelper.getInstance(this).showErrorDialog(
					getString(R.string.LogExportToSDCard)
							+ "/itoneclient/"
							+ getString(R.string.TheFolder));
			break;
		// Thumbnails 1-4 map to picture indices 0-3.
		case R.id.alatr_small_image01:
			highlightThumbnail(this.smallText1, 0);
			break;
		case R.id.alatr_small_image02:
			highlightThumbnail(this.smallText2, 1);
			break;
		case R.id.alatr_small_image03:
			highlightThumbnail(this.smallText3, 2);
			break;
		case R.id.alatr_small_image04:
			highlightThumbnail(this.smallText4, 3);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alart);
		sender = new DownloadRequest();
		// Set true for the life of this screen; onDestroy sets it back to false.
		AppConfig.isOnline = true;
		Packet packet = new Packet();
		// An empty type-7 request on opening, paired with the type-9 request that onDestroy sends.
		sendPacketWithData(1, 7, "".getBytes(),
				packet);
		Packet2 pack = new Packet2();
		pack.initRequest(5);
		Packet packet1 = new Packet();
		sendPacketWithData(1, 1, pack.toBytes(),
				packet1);
		fileUtil = new FileStore();
		topLayout = (LinearLayout) findViewById(R.id.alart_tops);
		buttonLayout = (LinearLayout) findViewById(R.id.alart_buttons);
		showLayoutsIfConnected(topLayout, buttonLayout);
		bigImage = (ImageView) findViewById(R.id.alatr_big_image);
		// Shares the map with DataStore rather than copying it, so later changes to the sensor map
		// show up in showCurrentAlarm.
		alarmInfos = DataStore.sensorMap;
		smallImage1 = (ImageView) findViewById(R.id.alatr_small_image01);
		smallImage2 = (ImageView) findViewById(R.id.alatr_small_image02);
		smallImage3 = (ImageView) findViewById(R.id.alatr_small_image03);
		smallImage4 = (ImageView) findViewById(R.id.alatr_small_image04);
		smallImage1.setOnClickListener(this);
		smallImage2.setOnClickListener(this);
		smallImage3.setOnClickListener(this);
		smallImage4.setOnClickListener(this);
		smallText1 = (TextView) findViewById(R.id.alatr_small_text01);
		smallText2 = (TextView) findViewById(R.id.alatr_small_text02);
		smallText3 = (TextView) findViewById(R.id.alatr_small_text03);
		smallText4 = (TextView) findViewById(R.id.alatr_small_text04);
		smallText1.setBackgroundResource(0);
		smallText2.setBackgroundResource(0);
		smallText3.setBackgroundResource(0);
		smallText4.setBackgroundResource(0);
		tipText1 = (TextView) findViewById(R.id.alatr_tip_text01);
		tipText2 = (TextView) findViewById(R.id.alatr_tip_text02);
		tipText3 = (TextView) findViewById(R.id.alatr_tip_text03);
		tipText4 = (TextView) findViewById(R.id.alatr_tip_text04);
		nameText = (TextView) findViewById(R.id.alatr_text_name);
		typeText = (TextView) findViewById(R.id.alatr_text_type);
		backButton = (Button) findViewById(R.id.alart_button_back);
		derivedButton = (Button) findViewById(R.id.alart_button_derived_pictures);
		backButton.setOnClickListener(this);
		derivedButton.setOnClickListener(this);
		alarmList = (ListView) findViewById(R.id.ListView01);
		items = new ArrayList();
		// items is the adapter's backing list; onPacketReceived adds to it and calls
		// notifyDataSetChanged.
		adapter = new HistoryAdapter(this, items, 1);
		alarmList.setAdapter(adapter);
		alarmList.setOnItemClickListener(new AlarmItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Packet packet = new Packet();
		sendPacketWithData(1, 9, "".getBytes(),
				packet);
		// Deletes the whole storageDir tree, not only this screen's pictures, unless export was
		// requested.
		if (!exportRequested) {
			FileStore.deleteRecursively(new File(storageDir));
		}
		AppConfig.isOnline = false;
		// Only records is cleared; items and the adapter are left as they are.
		records.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
