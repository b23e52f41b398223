/*
 * Builds a form for adding or editing one device record and returns it to the caller as six
 * strings. onCreate fills a room spinner from DataStore.roomMap, a type spinner whose entries
 * depend on the category extra, and a spinner of group 0 items. In edit mode ("equipmemnt" 2) it
 * preselects these from the passed array and keeps the record's id; otherwise it takes the first
 * free id in the category range. Two buttons send commands 0x11 and 0x12 for deviceId. Tapping an
 * item toggles a video stream, and its address goes into the result while linked. On enter the
 * name is checked and the strings return under "SET" with RESULT_OK.
 */
package com.telribex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.util.SettingsHelper;
import com.telribex.net.DataStore;
import com.telribex.packet.FileRecord;
import com.telribex.packet.ItemPacket;
import com.telribex.packet.NameCardPacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceSet extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Static, so it is shared by all instances; onDestroy sets it false.
	 */
	static boolean active;

	private Map roomMap;
	private Map deviceMap;

	private LinearLayout topsLayout;
	private LinearLayout buttonsLayout;

	/**
	 * Name of the group 2 item last streamed by startStream, empty until then.
	 */
	private String deviceAddress;
	/**
	 * In edit mode this is the record's own id, otherwise the first free id from nextFreeId. It is
	 * sent with both control commands and returned as the last result string.
	 */
	private int deviceId;
	private int deviceCategory;

	private TextView titleText;
	private EditText nameInput;
	private Button firstControlButton, secondControlButton, enterButton, cancelButton;

	List rooms;
	private ArrayAdapter roomAdapter;
	private Spinner roomSpinner;
	private List roomNames = new ArrayList();
	int roomId;

	private ArrayAdapter typeAdapter;
	private Spinner typeSpinner;
	private List typeNames = new ArrayList();
	int typeCode;
	private int typeOffset;
	String deviceType;

	private List deviceNames = new ArrayList();
	private ArrayAdapter deviceAdapter;
	private Spinner deviceSpinner;
	/**
	 * 1 for add and 2 for edit, read from the "equipmemnt" extra.
	 */
	int mode;
	String editArgs[];

	/**
	 * Grid position currently streaming, or -1 for none. linked is true exactly when this is not
	 * -1, since onItemClick sets both together.
	 */
	int selectedPosition = -1;
	boolean linked = false;

	VideoTouchController videoHolder;
	LinearLayout gridHeightLayout;

	Handler handler = new DeviceSetHandler(this);

	private void sendCommand(int command, int target) {
		Packet p = new Packet();
		FileRecord ctrl = new FileRecord();
		// The command code and target id go into the record's range. Its digest request bytes form
		// the payload, sent as type 1, 1.
		ctrl.setRange(command, target);
		sendPacketWithData(1, 1, ctrl.buildDigestRequest(), p);
	}

	/**
	 * Position of the entry with the given id in roomMap's iteration order, which is the same
	 * order the room spinner is filled in; returns the entry count when absent.
	 */
	private int indexOfRoom(int roomId) {
		int index = 0;
		for (Iterator i = roomMap.values().iterator(); i.hasNext();) {
			int id = ((NameCardPacket) i.next()).getId();
			if (roomId == id) {
				return index;
			}
			index++;
		}
		// Example: with room ids 5 then 9 in map order, id 9 gives 1 and an absent id 7 gives 2.
		return index;
	}

	private void loadDeviceSpinner() {
		deviceNames = new ArrayList();
		// getItemsByGroup(0) is called again for each lookup. Names containing "COM" show as the
		// local device string, and all others show as they are. Positions stay aligned with group
		// 0 order, which edit mode relies on when it selects by indexOfItem(0, ...).
		for (int i = 0; i < getItemsByGroup(0).size(); i++) {
			deviceNames.add(((ItemPacket) getItemsByGroup(0).get(i)).itemName.indexOf("COM") != -1 ? getString(R.string.LocalDevice) : ((ItemPacket) getItemsByGroup(0).get(i)).itemName);
		}

		deviceSpinner = (Spinner) findViewById(R.id.equipmemnt_set_spinner03);
		deviceAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, deviceNames);
		deviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		deviceSpinner.setAdapter(deviceAdapter);
		deviceSpinner.setOnItemSelectedListener(new ItemGroupSelectListener(this));
	}

	// First id from typeOffset up to 10000 not yet in use; typeOffset if none is free.
	private int nextFreeId() {
		for (int i = typeOffset; i < 10000; i++) {
			// i is boxed to Integer for the lookup, so it matches only keys stored as Integer.
			// With typeOffset 1000 and keys 1000 and 1001 taken, this returns 1002.
			if (!deviceMap.keySet().contains(i)) {
				return i;
			}
		}
		return typeOffset;
	}

	private void stopStream() {
		videoHolder.stopStream();
		Packet p = new Packet();
		// Type 17 with an empty payload is the stop request; startStream sends type 16 to start.
		sendPacketWithData(1, 17, "".getBytes(), p);
	}

	final void startStream(int index) {
		// Any current stream is stopped first so only one channel plays at a time.
		stopStream();
		videoHolder.selectChannel(index);
		Packet p = new Packet();
		sendPacketWithData(1, 16, "".getBytes(), p);
		videoHolder.updateControls(index);
		// index must be a valid position in group 2, or get throws.
		deviceAddress = ((ItemPacket) getItemsByGroup(2).get(index)).itemName;
	}

	@Override
	public final void onPacketReceived(Packet packet) {
		super.onPacketReceived(packet);
		// videoHolder can be null when packets arrive, so both checks come before any use.
		if (packet == null || videoHolder == null) {
			return;
		}
		if (packet.getType() == 100) {
			videoHolder.getInfoText().setText("");
		}
		else if (packet.getType() == 101) {
			videoHolder.getInfoText().setText(getString(R.string.videoConnectionFails));
			// On type 101 the stream is also stopped, which sends the type 17 packet.
			stopStream();
		}
	}

	@Override
	public void onClick(View v) {
		String s[];
		Intent intent;
		switch (v.getId()) {
		case R.id.equipmemnt_set_bt01:
			sendCommand(0x11, deviceId);
			break;
		case R.id.equipmemnt_set_bt02:
			sendCommand(0x12, deviceId);
			break;
		case R.id.equipmemnt_set_enter:
			String name = nameInput.getText().toString();
			// An empty field yields "" rather than null, so equals does the real check.
			if (name == null || name.equals("")) {
				SettingsHelper.getInstance(this).showErrorDialog(getString(R.string.NameIsNot));
				return;
			}
			// Only add mode requires a room; edit mode passes even with an empty room list.
			if (mode == 1 && roomNames.size() == 0) {
				SettingsHelper.getInstance(this).showShortToast(getString(R.string.Ateastyouneedtocreatearoom));
				return;
			}
			s = new String[6];
			s[0] = new StringBuilder(String.valueOf(roomId)).toString();
			s[1] = new StringBuilder(String.valueOf(typeCode)).toString();
			s[2] = name;
			s[3] = deviceType;
			// The address goes into the result only while a stream item is selected; otherwise the
			// result carries "".
			if (linked == true) {
				s[4] = new StringBuilder(String.valueOf(deviceAddress)).toString();
			}
			else {
				s[4] = "";
			}
			s[5] = new StringBuilder(String.valueOf(deviceId)).toString();
			intent = new Intent();
			intent.putExtra("SET", s);
			setResult(Activity.RESULT_OK, intent.setAction("Corky01"));
			finish();
			break;
		case R.id.equipmemnt_set_cancel:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equipmemnt_set);

		// roomMap fills the room spinner and deviceMap is only searched for free ids.
		roomMap = DataStore.roomMap;
		deviceMap = DataStore.deviceMap;

		topsLayout = (LinearLayout) findViewById(R.id.equipmemnt_set_tops);
		buttonsLayout = (LinearLayout) findViewById(R.id.equipmemnt_set_buttons);
		showLayoutsIfConnected(topsLayout, buttonsLayout);

		titleText = (TextView) findViewById(R.id.equipmemnt_set_text);
		nameInput = (EditText) findViewById(R.id.equipmemnt_set_name);
		firstControlButton = (Button) findViewById(R.id.equipmemnt_set_bt01);
		secondControlButton = (Button) findViewById(R.id.equipmemnt_set_bt02);
		enterButton = (Button) findViewById(R.id.equipmemnt_set_enter);
		cancelButton = (Button) findViewById(R.id.equipmemnt_set_cancel);

		firstControlButton.setOnClickListener(this);
		secondControlButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		deviceAddress = "";

		Intent intent = getIntent();
		deviceCategory = intent.getIntExtra("equipmemntType", 0);
		// Categories 1-3 start their id ranges at 0, 1000 and 2000. Any other value keeps
		// typeOffset 0 and leaves the title unchanged.
		switch (deviceCategory) {
		case 1:
			typeOffset = 0;
			titleText.setText(getString(R.string.lightSet));
			break;
		case 2:
			typeOffset = 1000;
			titleText.setText(getString(R.string.curtainSet));
			break;
		case 3:
			typeOffset = 2000;
			titleText.setText(getString(R.string.electricSet));
			break;
		default:
			break;
		}

		roomNames = new ArrayList();
		rooms = new ArrayList();

		for (Iterator i = roomMap.values().iterator(); i.hasNext();) {
			rooms.add((NameCardPacket) i.next());
		}

		for (int i = 0; i < rooms.size(); i++) {
			roomNames.add(((NameCardPacket) rooms.get(i)).getName());
		}

		roomSpinner = (Spinner) findViewById(R.id.equipmemnt_set_spinner01);
		roomAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, roomNames);
		roomAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		roomSpinner.setAdapter(roomAdapter);
		roomSpinner.setOnItemSelectedListener(new DeviceSelectListener(this));

		typeNames = new ArrayList();

		// Category 3 offers seven types, 1 offers two, and any other category offers only the
		// default.
		if (deviceCategory == 3) {
			typeNames.add(getString(R.string.TheDefault));
			typeNames.add(getString(R.string.TV));
			typeNames.add(getString(R.string.AirConditioning));
			typeNames.add(getString(R.string.DVD));
			typeNames.add(getString(R.string.TheProjector));
			typeNames.add(getString(R.string.ProjectionScreen));
			typeNames.add(getString(R.string.ThePowerAmplifier));
		}
		else if (deviceCategory == 1) {
			typeNames.add(getString(R.string.TheDefault));
			typeNames.add(getString(R.string.LightControlDevice));
		}
		else {
			typeNames.add(getString(R.string.TheDefault));
		}

		typeSpinner = (Spinner) findViewById(R.id.equipmemnt_set_spinner02);
		typeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, typeNames);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new ChannelSelectListener(this));

		// Creates deviceSpinner, which edit mode below selects in, so it must run first.
		loadDeviceSpinner();

		intent = getIntent();
		mode = intent.getIntExtra("equipmemnt", 0);
		if (mode == 2) {
			editArgs = intent.getStringArrayExtra("equipmemntString");
			// editArgs comes from DeviceManage: index 7 is the id, 4 the name, 1 the room id, 3
			// the type and 5 the digest.
			deviceId = Integer.parseInt(editArgs[7]);
			nameInput.setText(new StringBuilder(String.valueOf(editArgs[4])).toString());
			int roomId = Integer.parseInt(editArgs[1]);
			roomSpinner.setSelection(indexOfRoom(roomId), true);
			// The stored type number is used directly as the spinner position. It must be below
			// typeNames.size() for this category (7, 2 or 1 entries).
			typeSpinner.setSelection(Integer.parseInt(editArgs[3]), true);
			int linkId = indexOfItem(0, editArgs[5]);
			deviceSpinner.setSelection(linkId, true);
		}
		else {
			deviceId = nextFreeId();
		}

		gridHeightLayout = (LinearLayout) findViewById(R.id.GridviewHeight);

		// Started last, after every view and field above is set.
		new StatusPollThread(this).start();
	}

	@Override
	protected void onDestroy() {
		active = false;
		// Sends the stop request so the stream does not outlive the screen; before videoHolder
		// is set no stream was started.
		if (videoHolder != null) {
			stopStream();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the selected item again stops its stream, while tapping another item switches to
		// it. For example, tapping 2 starts channel 2; tapping 2 again stops it and leaves
		// selectedPosition at -1.
		if (selectedPosition == position) {
			stopStream();
			selectedPosition = -1;
			linked = false;
		}
		else {
			startStream(position);
			selectedPosition = position;
			linked = true;
		}
		if (linked) {
			videoHolder.getGridAdapter().setSelectedIndex(position);
			videoHolder.getGridAdapter().notifyDataSetChanged();
		}
		else {
			videoHolder.getGridAdapter().setSelectedIndex(-1);
			videoHolder.getGridAdapter().notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
