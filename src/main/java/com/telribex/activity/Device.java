/*
 * Shows one device category as a horizontal grid of rooms, a list of the selected room's devices,
 * and either a video panel or an on-screen remote styled for the device type. Rooms are the
 * distinct room ids of records whose ids fall in the category's 1000-wide id block. setupGroups
 * reads DataStore, fills groups and starts a DevicePoller; setupGrid, once called, builds the
 * adapters, loads the first room's devices and picks its camera channel, and grid clicks repeat
 * that for another room. Button presses and recognised speech become numeric commands that
 * sendDeviceCommand, sendAllCommand and sendDeviceState wrap in packets for BaseActivity to send.
 * remoteMode, set by updateRemoteMode and reset to 88 on a room change, selects the panel layout
 * used by updateRemoteView and the five-button handlers.
 */
package com.telribex.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telribex.R;
import com.telribex.a.GridAdapter;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.util.SettingsHelper;
import com.telribex.net.DataStore;
import com.telribex.packet.FileRecord;
import com.telribex.packet.NameCardPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Device extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, com.iflytek.ui.c
{
	/**
	 * Static flag shared by all instances: loadDeviceNamesAccess sets it and onDestroy clears it.
	 */
	static boolean active = false;
    LinearLayout gridHeightLayout;
    private GridView gridView;
    private List gridItems;
    private ListView listView;
    private List listItems;
    private GridAdapter gridAdapter;
    DeviceAdapter listAdapter;
    private int upBackground;
    private int rightBackground;
    private int leftBackground;
    private int downBackground;
    private int centerBackground;
    private int defaultBackground;
	private Button rem4Button1; 
	private Button rem4Button2; 
	private Button rem4Button3; 
	private Button rem4Button4;
	private Button rem5Button1; 
	private Button rem5Button2; 
	private Button rem5Button3; 
	private Button rem5Button4; 
	private Button rem5Button5;
	private Button down4Button1;
	private Button down4Button2;
	private Button down4Button3;
	private Button down4Button4;
	private Button down4Button5;
    private Button upButton;
    private Button rightButton;
    private Button leftButton;
    private Button downButton;
    private Button centerButton;
    private Button remoteToggleButton;
    private Button backButton;
	private Button allOpenButton;
    private Button allClosedButton;
    private LinearLayout topsLayout;
    private LinearLayout buttonsLayout;
    private LinearLayout remoteLayout;
    private LinearLayout bt0Layout;
    private LinearLayout bt4Layout;
    private LinearLayout bt5Layout;
    private LinearLayout downBt0Layout;
    private LinearLayout downBt4Layout;
    private LinearLayout remoteBackground;
    private RelativeLayout videoLayout;
    private Button voiceButton;
    private boolean remoteOn;
	/**
	 * Static and shared between instances: loadDeviceNames fills indexes 0 to deviceCount - 1 of
	 * both arrays in step, so deviceNames[i] and deviceIds[i] come from the same record; entries
	 * past deviceCount are left from earlier loads.
	 */
	private static String[] deviceNames = new String[128];
	private static int[] deviceIds = new int[128];
	private static int deviceCount = 0;
	/**
	 * Holds the joined words of the last recognition until the final voice callback handles and
	 * clears it.
	 */
	private static String recognizedText = "";
    private com.iflytek.ui.b voiceDialog;
    /**
     * Read from the "LCES" intent extra; values 1, 2 and 3 give id blocks starting at 0, 1000 and
     * 2000.
     */
    private int category;
    private int selectedGroup;
    private Map groupMap;
    private Map deviceMap;
    /**
     * Devices with ids in [startID, startID + 1000) belong to this screen.
     */
    int startID;
    int language2;
    /**
     * 88 means no remote, so the video panel shows; the values 0 to 8 choose a remote layout in
     * updateRemoteView.
     */
    private int remoteMode;
	/**
	 * selectedPosition is the room's grid index; selectedIndex indexes devices and picks the
	 * target of sendDeviceCommand and updateRemoteMode.
	 */
	int selectedPosition;
	int selectedIndex;
    VideoTouchController statusPanel;
    /**
     * devices holds the current room's FileRecords; groups holds one NameCardPacket per room, in
     * ascending room id order.
     */
    List devices = new ArrayList();
    List groups = new ArrayList();

    Handler handler = new DeviceHandler(this);
    
    /**
     * Each argument is a View visibility constant; callers pass 0 (VISIBLE) or 8 (GONE).
     */
    private void setPanelVisibilities(int bt0Visibility, int bt4Visibility, int bt5Visibility, int downBt0Visibility, int downBt4Visibility)
    {
    	bt0Layout.setVisibility(bt0Visibility);
    	bt4Layout.setVisibility(bt4Visibility);
    	bt5Layout.setVisibility(bt5Visibility);
    	downBt0Layout.setVisibility(downBt0Visibility);
    	downBt4Layout.setVisibility(downBt4Visibility);
    }
    
    /**
     * Stores the six drawables that onTouch swaps in while a direction key is held, shows the
     * resting image, and puts the remote in place of the video.
     */
    private void applyRemoteStyle(int up0, int down0, int left0, int right0, int center0, int default0)
    {
		upBackground = up0;
		downBackground = down0;
		leftBackground = left0;
		rightBackground = right0;
		centerBackground = center0;
		defaultBackground = default0;
		remoteBackground.setBackgroundResource(defaultBackground);
		remoteLayout.setVisibility(View.VISIBLE);
		videoLayout.setVisibility(View.GONE);
    }
    
    static void loadDeviceNamesAccess()
    {
    	active = true;
    }
    
	/**
	 * Rebuilds devices from deviceMap, keeping records in the category's block whose room id
	 * string equals the group number: group 3 matches room id "3" but not "03". The local map
	 * named devices shadows the field, so adds go through this.devices.
	 */
	private void loadDevicesForGroup(int group) 
	{
        devices.clear();
		selectedGroup = group;
		Map devices = deviceMap;
		for (Iterator it = devices.values().iterator(); it.hasNext();)
		{
			FileRecord record = (FileRecord) it.next();
			int id = record.getId();
			String groupName = record.getRoomId();
			if (id >= startID && id < startID + 1000)
			{
				if (groupName.equals(new StringBuilder(String.valueOf(group)).toString()))
					this.devices.add((FileRecord)deviceMap.get(record.getId()));
			}
		}
	}

	/**
	 * devices must be non-empty and selectedIndex inside it, or get throws
	 * IndexOutOfBoundsException.
	 */
	private void sendDeviceCommand(int command) 
	{
		// Command code: 5000 + 2000 per thousand block of the device id + 18 per device inside the block + key
		int i = ((FileRecord)devices.get(selectedIndex)).getId() / 1000;
		int j = ((FileRecord)devices.get(selectedIndex)).getId() % 1000 * 18;
		// Example: device id 1003 and key 1 give i = 1 and j = 3 * 18 = 54, so 2000 + 5000 + 54 +
		// 1 = 7055, sent with state code 18.
		int IDevice = i * 2000 + 5000 + j + command;
		System.out.println(" IDEVICE is " + IDevice);
		sendDeviceState(18, IDevice);
	}

	/**
	 * One packet covers the whole selected room: selectedGroup narrowed to short, onOff (1 or 0)
	 * and category - 1 as a byte, so category 3 sends 2.
	 */
	private void sendAllCommand(int onOff)
	{
		Packet p = new Packet();
		NameCardPacket nameCard = new NameCardPacket();
		nameCard.setInfo((short)selectedGroup, (byte)onOff, (byte)(category - 1));
		sendPacketWithData(1, 1, nameCard.toHeader(), p);
	}

	/**
	 * Copies ids and device names from DataStore.deviceMap into the shared static arrays in map
	 * iteration order. When the map is empty, deviceCount and the arrays keep the values from the
	 * last call.
	 */
	private static void loadDeviceNames() 
	{
		Map infoMap = DataStore.deviceMap;
		if (infoMap.size() > 0)
		{
			// The arrays only grow: 200 records make both length 200, and later smaller loads keep
			// that length; dropping the old contents is harmless because every used slot is
			// rewritten below.
			if (infoMap.size() > deviceIds.length)
			{
				deviceIds = new int[infoMap.size()];
				deviceNames = new String[infoMap.size()];
			}
			int count = 0;
			for (Iterator it = infoMap.values().iterator(); it.hasNext();) 
			{
				FileRecord record = (FileRecord) it.next();
				deviceIds[count] = record.getId();
				deviceNames[count] = record.getDeviceName();
				System.out.println("*****  DeviceName: "+deviceNames[count]+"DeviceID: "+deviceIds[count]);
				count ++;
			}
			deviceCount = count;
		}
	}
	
	/**
	 * category must be set before this runs; values outside 1 to 3 leave startID unchanged, which
	 * is 0 on the first call.
	 */
	private void setupGroups() 
	{
		groupMap = DataStore.roomMap;
		deviceMap = DataStore.deviceMap;
		switch (category){
		case 1:
			startID = 0;
			break;
		case 2:
			startID = 1000;
			break;
		case 3:
			startID = 2000;
			break;	
		}
		// Collects distinct room ids of devices in the block; room ids must parse as integers,
		// since parseInt throws NumberFormatException otherwise.
		List groupIDSet = new ArrayList();
		if (groupMap.size() > 0 && deviceMap.size() > 0) 
		{
            for (Iterator it = deviceMap.values().iterator(); it.hasNext();) 
            {
				FileRecord deviceRecord = (FileRecord) it.next();
				int deviceID = deviceRecord.getId();
				int groupID = Integer.parseInt(deviceRecord.getRoomId());
				if (deviceID >= startID && deviceID < startID + 1000) 
				{
					if (!groupIDSet.contains(Integer.valueOf(groupID)))
						groupIDSet.add(groupID);
				}
			}

			// With no device in the block the grid views are not looked up and no poller starts,
			// so gridView and gridItems stay null.
			if (groupIDSet.size() > 0) {
				// Ascending order fixes the grid order and makes groups.get(0) the lowest room id,
				// the room setupGrid opens first.
				Collections.sort(groupIDSet);
				for (int i = 0; i < groupIDSet.size(); i++)
					groups.add((NameCardPacket) groupMap.get(groupIDSet.get(i)));

				gridHeightLayout = (LinearLayout) findViewById(R.id.quet_GridviewHeight);
				gridView = (GridView) findViewById(R.id.quet_gridview);
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gridItems = new ArrayList();
				// buildGroupItems adds to the list created just above and returns that same list.
				gridItems = buildGroupItems();
				new DevicePoller(this).start();
			}
		}
	}

	/**
	 * One map per room, keyed "GalltextView" with the room name, built in groups order so grid
	 * position i matches groups.get(i).
	 */
	private List buildGroupItems() {
		for (int i = 0; i < groups.size(); i++) {
			Map gallItem = new HashMap();
			gallItem.put("GalltextView", ((NameCardPacket)groups.get(i)).getName());
			gridItems.add(gallItem);
		}

		return gridItems;
	}

	/**
	 * Appends to listItems without clearing; onItemClick clears it first and setupGrid starts from
	 * a new list. Titles are 1-based, so the first device shows "1:".
	 */
	private void buildDeviceItems() {
		for (int i = 0; i < devices.size(); i++) {
			Map listItem = new HashMap();
			listItem.put("quet_titleItem", Integer.valueOf(i + 1) + ":");
			listItem.put("quet_infoItem", ((FileRecord)devices.get(i)).getDeviceName());
			listItems.add(listItem);
		}
	}

	/**
	 * Packet type 17 with an empty payload; selectRemote sends it first and onPacketReceived sends
	 * it again after a type 101 reply.
	 */
	private void requestStatus()
	{
		Packet p = new Packet();
		sendPacketWithData(1, 17, "".getBytes(), p);
	}
	
	/**
	 * Mode 88 always hides the remote and resets remoteOn and the toggle label; the other modes
	 * restyle only while remoteOn, so a mode set while video shows takes effect when the toggle in
	 * onClick calls this again.
	 */
	final void updateRemoteView() 
	{
		switch (remoteMode)
		{
		case 88:
			remoteLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.VISIBLE);
			remoteOn = false;
			remoteToggleButton.setText(getString(R.string.EnterTheRemoteControl));
			break;
		case 0:
			if (remoteOn){
				// Argument order is bt0, bt4, bt5, downBt0, downBt4: here the five-button top row
				// and the plain bottom row show.
				setPanelVisibilities(8, 8, 0, 0, 8);
				rem5Button1.setBackgroundResource(R.drawable.rem_upbt1);
				rem5Button2.setBackgroundResource(R.drawable.rem_upbt2);
				rem5Button3.setBackgroundResource(R.drawable.rem_upbt3);
				rem5Button4.setBackgroundResource(R.drawable.rem_upbt4);
				rem5Button5.setBackgroundResource(R.drawable.rem_upbt5);
				applyRemoteStyle(R.drawable.dvd_up, R.drawable.dvd_down, R.drawable.dvd_left, R.drawable.dvd_right, R.drawable.dvd_center, R.drawable.dvd_front);
			}
			break;
        case 1:
			if (remoteOn){
				setPanelVisibilities(8, 0, 8, 0, 8);
				rem4Button1.setBackgroundResource(R.drawable.soundbt1);
				rem4Button2.setBackgroundResource(R.drawable.soundbt2);
				rem4Button3.setBackgroundResource(R.drawable.soundbt3);
				rem4Button4.setBackgroundResource(R.drawable.soundbt4);
				applyRemoteStyle(R.drawable.sound_up, R.drawable.sound_down, R.drawable.sound_left, R.drawable.sound_right, R.drawable.sound_center, R.drawable.sound_front);
			}
			break;
        case 2:
			if (remoteOn){
				setPanelVisibilities(0, 8, 8, 0, 8);
				// Mode 2 blanks the outer two of the five buttons; onClick sends nothing for them
				// and shifts buttons 2 to 4 down to keys 6 to 8.
				rem5Button1.setBackgroundColor(0);
				rem5Button2.setBackgroundResource(R.drawable.pronbt1);
				rem5Button3.setBackgroundResource(R.drawable.pronbt2);
				rem5Button4.setBackgroundResource(R.drawable.pronbt3);
				rem5Button5.setBackgroundColor(0);
				applyRemoteStyle(R.drawable.pron_up,R.drawable.pron_down, R.drawable.pron_left, R.drawable.pron_right, R.drawable.pron_center, R.drawable.pron_front);
			}
			break;
        case 3:
			if (remoteOn){
				setPanelVisibilities(0, 8, 8, 0, 8);
				// Left and right get the resting image, so pressing them shows no change; mode 8
				// uses the same set.
				applyRemoteStyle(R.drawable.curn_up, R.drawable.curn_down, R.drawable.curn_front, R.drawable.curn_front, R.drawable.curn_center, R.drawable.curn_front);
			}
			break;
        case 4:
			if (remoteOn){
				// The four-button top row and the five-key bottom row both show; down4Button5 is
				// made visible here, and mode 5 hides it again.
				setPanelVisibilities(8, 0, 8, 0, 0);
				rem4Button1.setBackgroundResource(R.drawable.airgbt1);
				rem4Button2.setBackgroundResource(R.drawable.airgbt2);
				rem4Button3.setBackgroundResource(R.drawable.airgbt3);
				rem4Button4.setBackgroundResource(R.drawable.airgbt4);
				down4Button1.setBackgroundResource(R.drawable.temp18);
				down4Button2.setBackgroundResource(R.drawable.temp20);
				down4Button3.setBackgroundResource(R.drawable.temp22);
				down4Button4.setBackgroundResource(R.drawable.temp24);
				down4Button5.setBackgroundResource(R.drawable.temp26);
				down4Button5.setVisibility(View.VISIBLE);
				applyRemoteStyle(R.drawable.airg_up, R.drawable.airg_down, R.drawable.airg_left, R.drawable.airg_right, R.drawable.airg_center, R.drawable.airg_front);
			}
			break;
		case 5:
			if (remoteOn){
				setPanelVisibilities(0, 8, 8, 0, 8);
				down4Button5.setVisibility(View.GONE);
				applyRemoteStyle(R.drawable.tv_up, R.drawable.tv_down, R.drawable.tv_left, R.drawable.tv_right, R.drawable.tv_center, R.drawable.tv_front);
			}
			break;
		case 6:
			if (remoteOn){
				// Here downBt0 is hidden and downBt4 shown, with only its first four buttons
				// restyled.
				setPanelVisibilities(8, 0, 8, 8, 0);
				down4Button1.setBackgroundResource(R.drawable.cdbt5);
				down4Button2.setBackgroundResource(R.drawable.cdbt6);
				down4Button3.setBackgroundResource(R.drawable.cdbt7);
				down4Button4.setBackgroundResource(R.drawable.cdbt8);
				applyRemoteStyle(R.drawable.cd_up, R.drawable.cd_down, R.drawable.cd_left, R.drawable.cd_right, R.drawable.cd_center, R.drawable.cd_front);
			}
			break;
		case 7:
			if (remoteOn){
				setPanelVisibilities(0, 8, 8, 0, 8);
				// Up, down and center also get the resting image, so only left and right show a
				// pressed look.
				applyRemoteStyle(R.drawable.light_front, R.drawable.light_front, R.drawable.light_left, R.drawable.light_right, R.drawable.light_front, R.drawable.light_front);
			}
			break;	
		case 8:
			if (remoteOn){
				setPanelVisibilities(0, 8, 8, 0, 8);
				applyRemoteStyle(R.drawable.curn_up, R.drawable.curn_down, R.drawable.curn_front, R.drawable.curn_front, R.drawable.curn_center, R.drawable.curn_front);
			}
			break;
        default:
        	break;
		}
	}

	/**
	 * Order matters: views are found before listeners are set, and category is read from the
	 * intent before setupGroups uses it to pick startID.
	 */
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_equipment);
		voiceDialog = new com.iflytek.ui.b(this, "appid=" + getString(R.string.app_id));
		voiceDialog.a(this);
		// A stored language that is not an integer string throws NumberFormatException; the
		// default "-1" leaves language2 at -1.
		language2 = Integer.parseInt(SettingsHelper.getInstance(this).getPrefString("language", "-1"));
		sendPacket(1, new Packet());
		topsLayout = (LinearLayout) findViewById(R.id.quet_tops);
		buttonsLayout = (LinearLayout) findViewById(R.id.quet_buttons);
		showLayoutsIfConnected(topsLayout, buttonsLayout);
		remoteOn = false;
		// The controller gets the item list from getItemsByGroup(2), the same group that
		// indexOfItem(2, ...) searches when a channel is picked.
		statusPanel = new VideoTouchController(this, 90, false, getItemsByGroup(2));
		remoteLayout = (LinearLayout) findViewById(R.id.Rem_linearLayout);
		bt0Layout = (LinearLayout) findViewById(R.id.Rem_LinearLayout_bt0);
		bt4Layout = (LinearLayout) findViewById(R.id.Rem_LinearLayout_bt4);
		bt5Layout = (LinearLayout) findViewById(R.id.Rem_LinearLayout_bt5);
		downBt0Layout = (LinearLayout) findViewById(R.id.Rem_LinearLayout_downbt0);
		downBt4Layout = (LinearLayout) findViewById(R.id.Rem_LinearLayout_downbt4);
		videoLayout = (RelativeLayout)findViewById(R.id.video_RelativeLayout);
		videoLayout.setOnTouchListener(this);
		voiceButton = (Button) findViewById(R.id.button_voice_control);
		voiceButton.setOnClickListener(this);
		rem4Button1 = (Button) findViewById(R.id.Rem_upbt4_1);
		rem4Button2 = (Button) findViewById(R.id.Rem_upbt4_2);
		rem4Button3 = (Button) findViewById(R.id.Rem_upbt4_3);
		rem4Button4 = (Button) findViewById(R.id.Rem_upbt4_4);
		rem5Button1 = (Button) findViewById(R.id.Rem_upbt5_1);
		rem5Button2 = (Button) findViewById(R.id.Rem_upbt5_2);
		rem5Button3 = (Button) findViewById(R.id.Rem_upbt5_3);
		rem5Button4 = (Button) findViewById(R.id.Rem_upbt5_4);
		rem5Button5 = (Button) findViewById(R.id.Rem_upbt5_5);
		down4Button1 = (Button) findViewById(R.id.Rem_downbt4_1);
		down4Button2 = (Button) findViewById(R.id.Rem_downbt4_2);
		down4Button3 = (Button) findViewById(R.id.Rem_downbt4_3);
		down4Button4 = (Button) findViewById(R.id.Rem_downbt4_4);
		down4Button5 = (Button) findViewById(R.id.Rem_downbt4_5);
		rem4Button1.setOnClickListener(this);
		rem4Button2.setOnClickListener(this);
		rem4Button3.setOnClickListener(this);
		rem4Button4.setOnClickListener(this);
		rem5Button1.setOnClickListener(this);
		rem5Button2.setOnClickListener(this);
		rem5Button3.setOnClickListener(this);
		rem5Button4.setOnClickListener(this);
		rem5Button5.setOnClickListener(this);
		down4Button1.setOnClickListener(this);
		down4Button2.setOnClickListener(this);
		down4Button3.setOnClickListener(this);
		down4Button4.setOnClickListener(this);
		down4Button5.setOnClickListener(this);
		upButton = (Button) findViewById(R.id.Rem_up);
		downButton = (Button) findViewById(R.id.Rem_down);
		leftButton = (Button) findViewById(R.id.Rem_left);
		rightButton = (Button) findViewById(R.id.Rem_right);
		centerButton = (Button) findViewById(R.id.Rem_center);
		remoteBackground = (LinearLayout) findViewById(R.id.Rem_bgd);
		upButton.setOnTouchListener(this);
        remoteBackground.setOnTouchListener(this);
		downButton.setOnTouchListener(this);
		leftButton.setOnTouchListener(this);
		rightButton.setOnTouchListener(this);
		centerButton.setOnTouchListener(this);
		upButton.setOnClickListener(this);
        remoteBackground.setOnClickListener(this);
		downButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		centerButton.setOnClickListener(this);
		remoteToggleButton = (Button) findViewById(R.id.quet_bt_rem);
		backButton = (Button) findViewById(R.id.quet_button_back);
		allOpenButton = (Button) findViewById(R.id.bt_all_open);
		allClosedButton = (Button) findViewById(R.id.bt_all_closed);
		remoteToggleButton.setOnClickListener(this);
		allOpenButton.setOnClickListener(this);
		allClosedButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The toggle stays hidden until updateRemoteMode finds a remote mode for a selected
		// device.
		remoteToggleButton.setVisibility(View.GONE);
		category = getIntent().getIntExtra("LCES", 0);
		setupGroups();
		loadDeviceNames();
		// English labels apply only to category 2 (startID 1000) with language setting 2;
		// otherwise the layout's text stays.
		if (startID == 1000 && language2 == 2) 
		{
			allOpenButton.setText("All Open");
			allClosedButton.setText("All Close");
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		active = false;
		remoteBackground = null;
		System.gc();
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// Grid position i indexes groups because buildGroupItems built the grid items in the same
		// order.
		List potentialGroup = groups;
		selectedPosition = i;
		// A new room starts as the screen opened: no device selected, the remote hidden.
		selectedIndex = 0;
		listAdapter.setSelectedPosition(-1);
		remoteMode = 88;
		updateRemoteView();
		remoteToggleButton.setVisibility(View.GONE);
		// A group's id is the room number that loadDevicesForGroup matches against the records'
		// room ids.
		loadDevicesForGroup(((NameCardPacket)potentialGroup.get(i)).getId());
		listItems.clear();
		buildDeviceItems();
		listAdapter.notifyDataSetChanged();
		gridAdapter.setSelectedIndex(i);
		gridAdapter.notifyDataSetChanged();
		// The group is assumed to hold at least one device. A device's camera takes precedence
		// over the group's camera when choosing the channel. A lookup result of -1 falls back
		// to channel 0.
		if (((FileRecord)devices.get(0)).getCamera().equals(""))
		{
			// Looks the room's camera up in the group-2 item list to get a channel index.
			int j = indexOfItem(2, ((NameCardPacket)groups.get(i)).getCamera());
			if (j == -1)
				selectRemote(0);
			else
				selectRemote(j);
		}
		else
		{
			int k = indexOfItem(2, ((FileRecord)devices.get(0)).getCamera());
			if (k == -1)
				selectRemote(0);
			else
				selectRemote(k);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Order: status request, channel selection, packet type 16 with an empty payload, then the
	 * control update for the same channel.
	 */
	final void selectRemote(int channel)
	{
		requestStatus();
		statusPanel.selectChannel(channel);
		Packet p = new Packet();
		sendPacketWithData(1, 16, "".getBytes(), p);
		statusPanel.updateControls(channel);
	}

	@Override
	public final void onPacketReceived(Packet packet) 
	{
		super.onPacketReceived(packet);
		// super sees every packet, null included; only types 100 and 101 are handled here, the
		// first clearing the info text and the second showing the failure and asking for status
		// again.
		if (packet != null && statusPanel != null)
		{
			if (packet.getType() == 100)
				statusPanel.getInfoText().setText("");
			else if (packet.getType() == 101) 
			{
				statusPanel.getInfoText().setText(getString(R.string.videoConnectionFails));
				requestStatus();
			}
		}
	}

	/**
	 * The voice handler sends code 17 or 18 with a record id; sendDeviceCommand sends code 18 with
	 * its computed command number as the second value.
	 */
	public final void sendDeviceState(int command, int device) 
	{
		Packet p = new Packet();
		FileRecord fileRecord = new FileRecord();
		fileRecord.setRange(command, device);
		sendPacketWithData(1, 1, fileRecord.buildDigestRequest(), p);
	}
	
	/**
	 * Only category 3 derives a remote mode from the selected device's type. Types 0 and
	 * unknown types, and all other categories, leave mode 88, which hides the remote toggle
	 * button.
	 */
	public final void updateRemoteMode()
	{
		remoteMode = 88;	
		switch  (category)
		{
			case 1:
				remoteMode = 88;
				break;
			case 2:
				remoteMode = 88;
				break;
			case 3:
				// Device type maps to a layout in updateRemoteView: type 1 gives 5, 2 gives 4, 3
				// gives 0, 4 gives 2, 5 gives 3 and 6 gives 1.
				switch(((FileRecord)devices.get(selectedIndex)).getType())
				{
				case 0:
					remoteMode = 88;
					break;
				case 1:
					remoteMode = 5;
					break;
				case 2:
					remoteMode = 4;
					break;
				case 3:
					remoteMode = 0;
					break;
				case 4:
					remoteMode = 2;
					break;
				case 5:
					remoteMode = 3;
					break;
				case 6:
					remoteMode = 1;
					break;
				default:
					break;
				}
				break;
			default:
				break;				
		}
		if(remoteMode == 88)
		{
			remoteToggleButton.setVisibility(View.GONE);	
		}
		else
		{
			remoteToggleButton.setVisibility(View.VISIBLE);
		}
		System.out.println("****  RemId is: ****"+remoteMode);
	}
	
	/**
	 * Direction and numbered buttons all go through sendDeviceCommand with keys 1 to 14;
	 * Rem_upbt5_5 and Rem_downbt4_1 both send key 10, and a click on Rem_bgd falls to the default
	 * case.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.bt_all_open:
			sendAllCommand(1);
			break;
		case R.id.bt_all_closed:
			sendAllCommand(0);
			break;
		case R.id.quet_button_back:
			finish();
			break;
		case R.id.quet_bt_rem:
			if (remoteOn) 
			{
				remoteOn = false;
				remoteToggleButton.setText(getString(R.string.EnterTheRemoteControl));
				remoteLayout.setVisibility(View.GONE);
				videoLayout.setVisibility(View.VISIBLE);
			} 
			else 
			{
				remoteOn = true;
				remoteToggleButton.setText(getString(R.string.OutOfTheRemoteControl));
				remoteLayout.setVisibility(View.VISIBLE);
				videoLayout.setVisibility(View.GONE);
				updateRemoteView();
			}
			break;
		case R.id.button_voice_control:
			// The dialog is configured before show, and its results come back through the two
			// a(...) callbacks.
			voiceDialog.a("sms");
			voiceDialog.a(com.iflytek.d.c.rate16k);
			voiceDialog.show();
			break;
		case R.id.Rem_up:
			sendDeviceCommand(1);
			break;
		case R.id.Rem_down:
			sendDeviceCommand(2);
			break;
		case R.id.Rem_left:
			sendDeviceCommand(3);
			break;
		case R.id.Rem_right:
			sendDeviceCommand(4);
			break;
		case R.id.Rem_center:
			sendDeviceCommand(5);
			break;
		case R.id.Rem_upbt5_1:
			if (remoteMode != 2)
				sendDeviceCommand(6);
			break;
		case R.id.Rem_upbt5_2:
			if (remoteMode == 2)
				sendDeviceCommand(6);
			else
				sendDeviceCommand(7);
			break;
		case R.id.Rem_upbt5_3:
			if (remoteMode == 2)
				sendDeviceCommand(7);
			else
				sendDeviceCommand(8);
			break;
		case R.id.Rem_upbt5_4:
			if (remoteMode == 2)
				sendDeviceCommand(8);
			else
				sendDeviceCommand(9);
			break;
		case R.id.Rem_upbt5_5:
			if (remoteMode != 2)
				sendDeviceCommand(10);
			break;
		case R.id.Rem_downbt4_1:
			sendDeviceCommand(10);
			break;
		case R.id.Rem_downbt4_2:
			sendDeviceCommand(11);
			break;
		case R.id.Rem_downbt4_3:
			sendDeviceCommand(12);
			break;
		case R.id.Rem_downbt4_4:
			sendDeviceCommand(13);
			break;
		case R.id.Rem_downbt4_5:
			sendDeviceCommand(14);
			break;
		case R.id.Rem_upbt4_1:
			sendDeviceCommand(6);
			break;
		case R.id.Rem_upbt4_2:
			sendDeviceCommand(7);
			break;
		case R.id.Rem_upbt4_3:
			sendDeviceCommand(8);
			break;
		case R.id.Rem_upbt4_4:
			sendDeviceCommand(9);
			break;
		default:
			break;

		}
	}
	
    /**
     * Needs setupGroups to have filled gridItems and at least one group. With 3 rooms the grid is
     * 3 * 140 = 420 px wide with 3 columns of 140, so all rooms sit in one row.
     */
    public final void setupGrid(int gridView1)
    {
    	gridAdapter = new GridAdapter(this, gridItems, gridView1);
		gridAdapter.setSelectedIndex(0);
        gridView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(gridItems.size() * 140, LinearLayout.LayoutParams.WRAP_CONTENT));
        gridView.setColumnWidth(140);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(gridItems.size());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        // The first room's camera picks the start channel, and a lookup result of -1 falls back to
        // channel 0.
        int channel = indexOfItem(2, ((NameCardPacket)groups.get(0)).getCamera());
        if (channel == -1)
            selectRemote(0);
        else
 			selectRemote(channel);
        int deviceGroup = ((NameCardPacket)groups.get(0)).getId();
        loadDevicesForGroup(deviceGroup);
        listView = (ListView)findViewById(R.id.quet_ListView);
        listItems = new ArrayList();
        buildDeviceItems();
        // listAdapter exists only from here on, and onItemClick relies on it; the grid listener is
        // attached just above, before listAdapter is set.
        listAdapter = new DeviceAdapter(this, this, listItems);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new DeviceItemClickListener(this));
    }

	@Override
	public final void a(ArrayList arrayList)
	{
		// Concatenates field a of each result in order and replaces recognizedText rather than
		// adding to it.
		StringBuilder stringbuilder = new StringBuilder();
		com.iflytek.d.a word;
		// The append sits in the for-update clause, so it runs after the body has assigned word.
		for (Iterator<com.iflytek.d.a> it = arrayList.iterator(); it.hasNext(); stringbuilder.append(word.a))
			word = it.next();
		recognizedText = stringbuilder.toString();
	}
	
	@Override
	public final void a(com.iflytek.d.d recognitionResult)
	{
		// Matching runs only when the callback passes null; a non-null result is ignored and
		// recognizedText kept.
		if (recognitionResult == null)
		{
			boolean checkDevices = true;
			boolean noDeviceMatched = true;
			boolean showHint = true;
			String phrase = recognizedText;
			System.out.println((new StringBuilder("temp is :")).append(phrase).toString());
			// First try the all-on / all-off phrases, then match single device names
			if (((phrase.contains("\u706F") && phrase.contains("\u5168") && phrase.contains("\u5F00")) || (phrase.contains("\u706F") && phrase.contains("\u6240\u6709") && phrase.contains("\u5F00"))))
			{
				sendAllCommand(1);
				checkDevices = false;
			}
			else if (((phrase.contains("\u706F") && phrase.contains("\u5168") && phrase.contains("\u5173")) || (phrase.contains("\u706F") && phrase.contains("\u6240\u6709") && phrase.contains("\u5173"))))
			{
				sendAllCommand(0);
				checkDevices = false;
			}
			// Reached only when neither whole-room phrase matched, so a whole-room command never
			// also switches a single device.
			if (checkDevices)
			{
                if (phrase.length() > 0)
                {
                    noDeviceMatched = true;
                    int i;
                    int j;
                    label0:
                    {
                    	i = 0;
                    	// noDeviceMatched is checked only at the top of each pass. The open and close words are
                    	// looked for outside the device name and the word for a switch, so such a
                    	// phrase gets one command. The loop stops after the first device that matched.
                    	do
                    	{
                    		if (i >= deviceCount)
                    			break;
                    		if (!noDeviceMatched)
                    			break label0;
                    		// rest is the phrase with the device name and the two-character
                    		// sequence removed, so characters inside them do not count as command
                    		// words; phrase.contains then checks that the name was really said.
                    		String rest = phrase.replace(deviceNames[i], "").replace("\u5F00\u5173", "");
                    		if (rest.contains("\u5F00") && phrase.contains(deviceNames[i]))
                    		{
								System.out.println((new StringBuilder("\u5F00")).append(deviceNames[i]).toString());
								int deviceId = deviceIds[i];
								sendDeviceState(17, deviceId);
								noDeviceMatched = false;
                    		}
                    		j = i;
							// A phrase carrying both command words sends code 17 and then 18 for
							// the same device in one pass.
							if (rest.contains("\u5173") && phrase.contains(deviceNames[i]))
							{
								System.out.println((new StringBuilder("\u5173")).append(deviceNames[i]).toString());
								j = deviceIds[i];
								sendDeviceState(18, j);
								noDeviceMatched = false;
								j = i;
							}
							// Both branches leave j equal to i, so i steps by one. Example: with
							// names A and B and a phrase naming B with the first word, pass 0
							// matches nothing, pass 1 sends 17 for deviceIds[1], and pass 2 stops
							// at deviceCount.
							i = j + 1;
							
                            continue;
                        }
                        while (true);
                    }
                    // The hint toast shows when the phrase was empty or no device matched it.
                    showHint = noDeviceMatched;
                }
                else
                {
                	showHint = true;
                }
    			if (showHint)
    				Toast.makeText(getApplicationContext(), "\u8BF7\u60A8\u8BF4\u51FA\u6B63\u786E\u7684\u63A7\u5236\u6307\u4EE4\uFF01", Toast.LENGTH_LONG).show();
			}
			// Cleared on every null-result path, so the next recognition starts from an empty
			// phrase.
			recognizedText = "";
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent motionEvent)
	{
		// On press the remote shows the held key's image; a click on Rem_bgd leaves it unchanged.
		if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
		{
			switch(v.getId())
			{
				case R.id.Rem_up:
                    remoteBackground.setBackgroundResource(upBackground);
					break;
				case R.id.Rem_left:
                    remoteBackground.setBackgroundResource(leftBackground);
					break;
				case R.id.Rem_right:
                    remoteBackground.setBackgroundResource(rightBackground);
					break;
				case R.id.Rem_down:
                    remoteBackground.setBackgroundResource(downBackground);
					break;
				case R.id.Rem_center:
                    remoteBackground.setBackgroundResource(centerBackground);
					break;
				default:
					break;
			}
		}
		// On release every direction key goes back to the resting image stored by
		// applyRemoteStyle.
		if(motionEvent.getAction() == MotionEvent.ACTION_UP)
		{
			switch(v.getId())
			{
				case R.id.Rem_up:
                    remoteBackground.setBackgroundResource(defaultBackground);
					break;
				case R.id.Rem_left:
                    remoteBackground.setBackgroundResource(defaultBackground);
					break;
				case R.id.Rem_right:
                    remoteBackground.setBackgroundResource(defaultBackground);
					break;
				case R.id.Rem_down:
                    remoteBackground.setBackgroundResource(defaultBackground);
					break;
				case R.id.Rem_center:
                    remoteBackground.setBackgroundResource(defaultBackground);
					break;
				default:
					break;
			}
		}
		// Returning false leaves the event unconsumed, so the button's click listener still runs
		// onClick, which sends the command.
		return false;
	}

}
