/*
 * Lets the user review linkage flags for three device categories and hands them back to the
 * caller. onCreate decodes three strings from the "defenseString" extra into the light, curtain
 * and electric state arrays. It then lists the FileRecords from DataStore.deviceMap whose ids fall
 * in the current tab's thousand-wide range. The tab buttons rebuild that list through selectTab.
 * The exit button encodes the three arrays again and returns them under "SET" with RESULT_OK. The
 * adapter receives this activity along with the row list.
 */
package com.telribex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telribex.R;
import com.telribex.common.BaseActivity;
import com.telribex.net.DataStore;
import com.telribex.packet.FileRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Defenselinkage extends BaseActivity implements View.OnClickListener {

	private Button exitButton, lightButton, curtainButton, electricalButton;

	private LinearLayout topsLayout;
	private LinearLayout buttonsLayout;
	private ListView listView;

	/**
	 * Row maps with "title" and "info" keys. The same list object is handed to the adapter, so it
	 * is refilled in place rather than replaced.
	 */
	private List items;
	private DefenselinkageListAdapter adapter;

	private int categoryOffset;
	/**
	 * FileRecords of the current tab, index-aligned with items: row i describes deviceList entry
	 * i.
	 */
	List deviceList;

	private Map devices;

	/**
	 * 0 light, 1 curtain, 2 electric. loadItems turns this into the id range.
	 */
	int currentTab = 0;

	public boolean lightStates[][];
	public boolean curtainStates[][];
	public boolean electricStates[][];

	public Defenselinkage() {
		// One flag pair per slot and 127 slots per category. decodeStates writes these arrays and
		// encodeStates reads them.
		lightStates = new boolean[127][2];
		curtainStates = new boolean[127][2];
		electricStates = new boolean[127][2];
	}

	// Each flag pair becomes '1' ([true, false]), '0' ([false, true]) or 'A' ([false, false]).
	private static String encodeStates(boolean states[][]) {
		StringBuffer buffer = new StringBuffer();
		// A pair with both flags true matches none of the three tests and adds no character. The
		// result has one character per slot only when no such pair exists.
		for (int i = 0; i < states.length; i++) {
			if (states[i][0] && !states[i][1]) {
				buffer.append('1');
			}
			if (!states[i][0] && states[i][1]) {
				buffer.append('0');
			}
			if (!states[i][0] && !states[i][1]) {
				buffer.append('A');
			}
		}
		return buffer.toString();
	}

	private List loadItems(String category) {
		switch (currentTab) {
		case 0:
			// Offsets 0, 1000 and 2000 select ids 0-999, 1000-1999 and 2000-2999. For example, tab
			// 1 keeps id 1500 and skips id 2001.
			categoryOffset = 0;
			break;
		case 1:
			categoryOffset = 1000;
			break;
		case 2:
			categoryOffset = 2000;
			break;
		}

		for (Iterator i = devices.values().iterator(); i.hasNext();) {
			// The getId value is used as the record id and as the map key looked up on the
			// next line.
			int id = ((FileRecord) i.next()).getId();
			if (id >= categoryOffset && id < categoryOffset + 1000) {
				deviceList.add((FileRecord) devices.get(id));
			}
		}

		// Appends to items without clearing it. selectTab clears both lists first, and onCreate
		// runs this on new lists. Titles number from 1, so the third record gets the category
		// string followed by " 3:".
		for (int i = 0; i < deviceList.size(); i++) {
			Map map = new HashMap();
			map.put("title", (category + " " + (i + 1) + ":"));
			map.put("info", ((FileRecord) deviceList.get(i)).getDeviceName());
			items.add(map);
		}
		return items;
	}

	private void selectTab(int which) {
		currentTab = which;
		// Both lists are cleared because loadItems only appends. Without this, switching tabs
		// would stack the records of several categories.
		items.clear();
		deviceList.clear();
		switch (currentTab) {
		case 0:
			loadItems(getString(R.string.light));
			break;
		case 1:
			loadItems(getString(R.string.curtain));
			break;
		case 2:
			loadItems(getString(R.string.electric));
			break;
		}
		// The adapter holds this same items list, so a change notification is enough to redraw it.
		adapter.notifyDataSetChanged();
	}

	private void highlightButton(Button highlight) {
		// All three buttons are reset to the plain color before the chosen one gets the accent
		// color, so only one stays highlighted.
		lightButton.setTextColor(Color.rgb(253, 252, 252));
		curtainButton.setTextColor(Color.rgb(253, 252, 252));
		electricalButton.setTextColor(Color.rgb(253, 252, 252));
		highlight.setTextColor(Color.rgb(250, 109, 39));
	}

	// Reverse of encodeStates; the last 8 characters of the string are not decoded.
	private static void decodeStates(String string, boolean[][] target) {
		// Characters other than '0', '1' and 'A' clear both flags. A string shorter than 9
		// characters decodes nothing and leaves the array at its defaults. A 135-character string
		// fills slots 0 to 126.
		for (int i = 0; i < string.length() - 8; i++) {
			switch (string.charAt(i)) {
			case '0':
				target[i][0] = false;
				target[i][1] = true;
				break;
			case '1':
				target[i][0] = true;
				target[i][1] = false;
				break;
			case 'A':
				target[i][0] = false;
				target[i][1] = false;
				break;
			default:
				target[i][0] = false;
				target[i][1] = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.dselinkage_exit:
			intent = new Intent();
			// The order light, curtain, electric matches the order onCreate read the strings from
			// "defenseString".
			String s[] = new String[] { encodeStates(lightStates),
					encodeStates(curtainStates), encodeStates(electricStates) };
			intent.putExtra("SET", s);
			setResult(Activity.RESULT_OK, intent.setAction("Corky01"));
			finish();
			break;
		case R.id.dselinkage_light:
			selectTab(0);
			highlightButton(lightButton);
			break;
		case R.id.dselinkage_curtain:
			selectTab(1);
			highlightButton(curtainButton);
			break;
		case R.id.dselinkage_electrical:
			selectTab(2);
			highlightButton(electricalButton);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_defenselinkage);

		deviceList = new ArrayList();
		// deviceList and devices must both be set before loadItems runs below.
		devices = DataStore.deviceMap;

		topsLayout = (LinearLayout) findViewById(R.id.defenselinkage_tops);
		buttonsLayout = (LinearLayout) findViewById(R.id.defenselinkage_buttons);
		showLayoutsIfConnected(topsLayout, buttonsLayout);

		exitButton = (Button) findViewById(R.id.dselinkage_exit);
		lightButton = (Button) findViewById(R.id.dselinkage_light);
		curtainButton = (Button) findViewById(R.id.dselinkage_curtain);
		electricalButton = (Button) findViewById(R.id.dselinkage_electrical);

		exitButton.setOnClickListener(this);
		lightButton.setOnClickListener(this);
		curtainButton.setOnClickListener(this);
		electricalButton.setOnClickListener(this);

		Intent intent = getIntent();

		String defenseString[];

		// The extra must hold at least three strings: index 0 light, 1 curtain, 2 electric.
		defenseString = intent.getStringArrayExtra("defenseString");

		decodeStates(defenseString[0], lightStates);
		decodeStates(defenseString[1], curtainStates);
		decodeStates(defenseString[2], electricStates);

		listView = (ListView) findViewById(R.id.dselinkage_list);

		items = new ArrayList();
		// Tab 0 is loaded before the adapter exists. Later tab changes go through selectTab, which
		// notifies it.
		loadItems(getString(R.string.light));
		adapter = new DefenselinkageListAdapter(this, this, items);
		listView.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
