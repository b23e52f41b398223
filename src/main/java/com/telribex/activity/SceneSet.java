/*
 * Lets the user build one scene, either new or edited, by choosing one of four device categories
 * and listing that category's devices or sensors. Per-device states for the scene are held in four
 * two-column boolean tables. When the screen opens to edit a scene, those tables are filled from
 * the strings it received. The confirm button turns each table back into a string and returns the
 * name, the four strings and the id to the calling screen. The device, sensor and scene maps are
 * the shared ones from DataStore, read but not changed here.
 */
package com.telribex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.common.BaseActivity;
import com.telribex.util.SettingsHelper;
import com.telribex.net.DataStore;
import com.telribex.packet.FileRecord;
import com.telribex.packet.SettingsPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SceneSet extends BaseActivity implements View.OnClickListener
{
	private TextView openLabel;
	private TextView closeLabel;
	
	private Button lightButton;
	private Button curtainButton;
	private Button electricButton;
	private Button sectorButton;
	private Button exitButton;
	private Button enterButton;
	private EditText nameInput;

	private LinearLayout topLayout;
	private LinearLayout buttonLayout;
	
	private Map deviceMap;
	private Map sceneMap;
	private Map sensorMap;

	/**
	 * Lower bound of the device id band for the current category: 0 for lights, 1000 for curtains
	 * and 2000 for appliances. Each band is 1000 ids wide.
	 */
	private int rangeStart;
	//设备类型 0 照明 1 窗帘 2 电器 3 防区
	int category = 0;
	//用于存放Scene  对应关系的数组
	
	public boolean[][] lightBits = new boolean[127][2];//灯光的Scene 数组
	/**
	 * Each row holds two flags for one position. encodeStates writes [true,false] as '1',
	 * [false,true] as '0' and [false,false] as 'A'. So the sector string has at most 63 characters
	 * and the other three at most 127.
	 */
	public boolean[][] curtainBits = new boolean[127][2];
	public boolean[][] electricBits = new boolean[127][2];
	public boolean[][] sectorBits = new boolean[63][2];
	
	private ListView listView;
	private List items;
	private DefenseLinkageAdapter adapter;
	
	//用于暂存处理过的数据
	List devices;
	List defences;
	
	private String[] sceneData;
	/**
	 * Taken from the "Scene" extra: 2 means edit an existing scene using sceneData, and any other
	 * value creates a new one.
	 */
	private int mode;
	
	
	/**
	 * Look for the first free Id
	 * 找到第一个空的ID
	 * @return Integer ID number 返回一个ID
	 */
	private int nextFreeId()
	{
		int freeId = 0;
		// Returns the lowest integer from 0 to 9999 that is not a key in sceneMap. If every one
		// is taken, it returns 0, which then collides with an existing id.
		for (int i = 0; i < 10000; i++) { 
			// The int is autoboxed to Integer for the lookup, so the map's keys must be Integers
			// for a match. For example, with keys {0, 1, 3} this returns 2.
			if(sceneMap.keySet().contains(i)==false){
				freeId = i;
				break;
			}
		}
		return freeId;
	}
	

	/**
	 * Builds one character per row, in row order. decodeStates reads the same characters back, so
	 * a string that was decoded and then encoded keeps its letters.
	 */
	private static String encodeStates(boolean[][]  states) {
		
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < states.length; i++) {
			if (states[i][0] == true && states[i][1] == false) {
				sb.append('1');
			}
			if (states[i][0] == false && states[i][1] == true) {
				sb.append('0');
			}
			if (states[i][0] == false && states[i][1] == false) {
				sb.append('A');
			}
		}
		return sb.toString();
	}
	
	private List loadItems(String title)
	{
		// Only categories 0 to 2 set rangeStart. Category 3 instead copies every sensor into
		// defences, in the sensor map's iteration order.
		switch (category) {
		case 0: //灯光
			rangeStart = 0;
			break;
		case 1: //窗帘
			rangeStart = 1000;
			break;
		case 2: //电器
			rangeStart = 2000;
			break;
		case 3: //防区
			Iterator itrMap = sensorMap.values().iterator(); 
			while (itrMap.hasNext()) { 
				defences.add((SettingsPacket)itrMap.next()); 
			} 
			break;
		}
		Iterator itr = deviceMap.values().iterator();
		while (itr.hasNext()) {
			int id = ((FileRecord)itr.next()).getId();
			if (id >= rangeStart && id < rangeStart + 1000) {
				// The lookup uses the getId value as the map key, so it relies on each record
				// being stored under that same value.
				this.devices.add(deviceMap.get(id));
			}
		}
		// Rows are numbered from 1 in list order. For example, with title "Light", the third
		// device's row is titled "Light 3:" and its info is the device name.
		if (category == 3) {
			for (int i = 0; i < defences.size(); i++) {
				Map map = new HashMap();
				map.put("title",title + " " + (i + 1) + ":");
				String type = ((SettingsPacket)defences.get(i)).getName();
				map.put("info", type);
				items.add(map);
			}
		} else {
			for (int i = 0; i < devices.size(); i++) {
				Map map = new HashMap();
				map.put("title",title + " " + (i + 1) + ":");
				String type = ((FileRecord)devices.get(i)).getDeviceName();
				map.put("info", type);
				items.add(map);
			}
		}
		return items;
	}
	
	private void selectCategory(int category)
	{
		this.category = category;
		// All three lists are emptied first because loadItems only appends. Without this,
		// switching categories would stack the new rows under the old ones. items is the same list
		// the adapter holds, so it must be cleared in place and not replaced.
		this.items.clear();
		this.devices.clear();
		this.defences.clear();
		switch (category) {
		case 0: //灯光
			loadItems(this.getString(R.string.light));
			break;
		case 1: //窗帘
			loadItems(this.getString(R.string.curtain));
			break;
		case 2: //电器
			loadItems(this.getString(R.string.electric));
			break;
		case 3://防区
			loadItems(this.getString(R.string.defence));
			break;
		}
		this.adapter.notifyDataSetChanged();
		// Label text is only set when language equals 2: OPEN/CLOSE for curtains and ON/OFF for
		// the other categories. For any other language value the labels keep their current text.
		if (this.category == 1 && this.language == 2) {
			openLabel.setText("OPEN");
			closeLabel.setText("CLOSE");
		} else if (this.language == 2) {
			openLabel.setText("ON");
			closeLabel.setText("OFF");
		}
	}
	
	
	private void highlightButton(Button b)
	{
		this.lightButton.setTextColor(Color.rgb(253,252,252));;
		this.curtainButton.setTextColor(Color.rgb(253,252,252));;
		this.electricButton.setTextColor(Color.rgb(253,252,252));;
		this.sectorButton.setTextColor(Color.rgb(253,252,252));;
   		b.setTextColor(Color.rgb(250,109,39));
	}
	/**
	 * The inverse of encodeStates: '1' gives [true,false], '0' gives [false,true], and 'A' or any
	 * other character clears both flags. Character i always writes row i.
	 */
	private static void decodeStates( String data, boolean[][]  states ) {
		
		for ( int i = 0; i < data.length() - 8; ++i ) {
			switch ( data.charAt( i ) ) {
			case '0':
				states[i][0] = false;
				states[i][1] = true;
				break;
			case '1':
				states[i][0] = true;
				states[i][1] = false;
				break;
			case 'A':
				states[i][0] =false;
				states[i][1] = false;
				break;
			default:
				states[i][0] = false;
				states[i][1] = false;
				break;
			}
		}

	}



	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.scene_set_enter:
			String sceneName = nameInput.getText().toString();
			if (sceneName == null || sceneName.equals("")) {
				SettingsHelper.getInstance(this).showShortToast(this.getString(R.string.NameIsNot));
				return;
			}
			String[] str = new String[6];
			str[0] = sceneName;
			str[1] = encodeStates(this.lightBits);
			str[2] = encodeStates(this.curtainBits);
			str[3] = encodeStates(this.electricBits);
			str[4] = encodeStates(this.sectorBits);
			//新建的Scene使用第一个空的ID，修改时保留原ID
			str[5] = nextFreeId() + "";
			// In edit mode the id received from the list screen replaces the computed free id, so
			// the saved scene keeps its id.
			if(this.mode == 2)
				str[5] = sceneData[5];
			Intent intent = new Intent();
			// The list screen reads this six-slot array under the "SET" key. It treats request
			// code 1 as an edit and 2 as an add.
			intent.putExtra("SET", str);
			setResult(RESULT_OK, intent.setAction("Corky01"));
			finish();
			break;
		case R.id.scene_set_exit:
			finish();
			break;
		case R.id.scene_light_device:
			selectCategory(0);
			highlightButton(lightButton);
			
			break;
		case R.id.scene_curtain_device:
			selectCategory(1);
			highlightButton(curtainButton);
			
			break;
		case R.id.scene_electrical_device:
			selectCategory(2);
			highlightButton(electricButton);
			
			break;
		case R.id.scene_sector_device:
			selectCategory(3);
			highlightButton(sectorButton);
			
			break;
		
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_scene_set);
		//三张表，设备，Defense，Sensor
		sceneMap = DataStore.sceneMap;
		deviceMap = DataStore.deviceMap;
		sensorMap = DataStore.sensorMap;
		devices = new ArrayList();
		
		defences = new ArrayList();
		topLayout = (LinearLayout) findViewById(R.id.scene_tops);
        buttonLayout = (LinearLayout) findViewById(R.id.scene_buttons);
        showLayoutsIfConnected(topLayout, buttonLayout);
        
        openLabel = (TextView) this.findViewById(R.id.sense_curtain_open);
		closeLabel = (TextView) this.findViewById(R.id.sense_curtain_close);

        nameInput = (EditText) this.findViewById(R.id.scene_set_name);
		
		lightButton = (Button) this.findViewById(R.id.scene_light_device);
		curtainButton = (Button) this.findViewById(R.id.scene_curtain_device);
		electricButton = (Button) this.findViewById(R.id.scene_electrical_device);
		sectorButton = (Button) this.findViewById(R.id.scene_sector_device);
		exitButton  = (Button) this.findViewById(R.id.scene_set_exit);
		enterButton = (Button) this.findViewById(R.id.scene_set_enter);
		
		lightButton.setOnClickListener(this);
		curtainButton.setOnClickListener(this);
		electricButton.setOnClickListener(this);
		sectorButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		

		Intent inte = getIntent();
		// Edit mode expects "SceneString" to hold six entries: a name, four state strings and an
		// id. Decoding fills the tables before the first list is built.
		mode = inte.getIntExtra("Scene", 0);
		if(mode == 2){
			sceneData = inte.getStringArrayExtra("SceneString");
			nameInput.setText(sceneData[0]);
			String i = sceneData[0].toString();
			nameInput.setSelection(i.length()); 
			decodeStates(sceneData[1], lightBits);
			decodeStates(sceneData[2],curtainBits);
			decodeStates(sceneData[3], electricBits);
			decodeStates(sceneData[4], sectorBits);		
		}
		
		
		this.listView = (ListView) this.findViewById(R.id.list_scene_set);
				
		items = new ArrayList();
		// The first view always shows lights, because category starts at 0. The adapter is then
		// bound to the same items list that selectCategory later refills.
		loadItems(this.getString(R.string.light));
		adapter = new DefenseLinkageAdapter(this, this, items);
		
		this.listView.setAdapter(this.adapter);
	}
	

}
