/*
 * Shows the alarm zones held in DataStore.sensorMap as a list and lets the user send arm and
 * disarm commands. onCreate sends an initial request, turns each map value into a row map through
 * buildAlarmList, and binds the rows to DefenseAdapter. Each received packet redraws the list, and
 * packets of type 30 recolor the four status labels from the static state fields on
 * SettingsPacket. Leaving the screen sends a key request again.
 */
package com.telribex.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.packet.Packet2;
import com.telribex.packet.SessionPacket;
import com.telribex.packet.SettingsPacket;
import com.telribex.net.DataStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 警报
 */
public class Defense extends BaseActivity implements View.OnClickListener {

	private Button button01, button02, button03, button04;
	private TextView text01, text02, text03, text04;

	private ListView goodsList;

	/**
	 * Rows for DefenseAdapter, each a map with title, type, info and id keys. It must exist before
	 * buildAlarmList runs, because that method appends to it.
	 */
	private List alarmList;
	private DefenseAdapter alarmAdapter;
	private Map alarmMap;

	private Button backButton;
	private LinearLayout topsLayout, buttonsLayout;

	/**
	 * Wraps the command code in a SessionPacket with 12 as its first value and sends the encoded
	 * bytes inside a fresh Packet. onClick passes 1, 0, 1001 or 1000.
	 */
	private void sendAlarmCommand(int command) {
		Packet pkt = new Packet();
		SessionPacket spkt = new SessionPacket();
		spkt.setValues(12, command);
		sendPacketWithData(1, 1, spkt.encode(), pkt);
	}

	/**
	 * Colors one pair of labels by state: 0 greys both, 1 and 3 turn house or outside green, and 2
	 * and 4 give house or outside the des_texthun drawable. In cases 1 to 4 the other label is
	 * greyed, and any other value leaves both unchanged.
	 */
	private static void setStateColors(int state, TextView house,
			TextView outside) {
		switch (state) {
		case 0:
			house.setBackgroundColor(Color.rgb(150, 152, 150));
			outside.setBackgroundColor(Color.rgb(150, 152, 150));
			break;
		case 1:
			house.setBackgroundColor(Color.rgb(19, 235, 3));
			outside.setBackgroundColor(Color.rgb(150, 152, 150));
			break;
		case 2:
			house.setBackgroundResource(R.drawable.des_texthun);
			outside.setBackgroundColor(Color.rgb(150, 152, 150));
			break;
		case 3:
			outside.setBackgroundColor(Color.rgb(19, 235, 3));
			house.setBackgroundColor(Color.rgb(150, 152, 150));
			break;
		case 4:
			outside.setBackgroundResource(R.drawable.des_texthun);
			house.setBackgroundColor(Color.rgb(150, 152, 150));
			break;
		default:
			break;
		}
	}

	/**
	 * Walks the map values in the map's own iteration order and numbers titles from 1, e.g. the
	 * third value gets the defence string plus 3. Rows are appended, not replaced, so calling it
	 * twice duplicates them.
	 */
	private List buildAlarmList() {
		Map map;
		int itemNum = 0;
		Collection<SettingsPacket> values = this.alarmMap.values();
		Iterator<SettingsPacket> iterator = values.iterator();

		while (iterator.hasNext()) {

			map = new HashMap();
			SettingsPacket settingspkt = iterator.next();

			map.put("title", getString(R.string.defence) + " " + (itemNum + 1)
					+ "：");
			String type = null;
			int type_number = settingspkt.getType();
			map.put("type", type_number);

			System.out.println("*** getiAlarmType is ***" + type_number);
			// A type outside 0 to 3 leaves type null, which string concatenation prints as null
			// inside the brackets.
			if (type_number == 0) {
				type = getString(R.string.indoor);
			}
			if (type_number == 1) {
				type = getString(R.string.outdoor);
			}
			if (type_number == 2) {
				type = getString(R.string.permanent_mould);
			}
			if (type_number == 3) {
				type = getString(R.string.un_use);
			}

			int level = settingspkt.getSubType();
			String level_str = "";
			// Sub types 0 to 9 map to Sliptype1 to Sliptype10; anything else leaves empty brackets
			// in the info text.
			switch (level) {
			case 0:
				level_str = getString(R.string.Sliptype1);
				break;
			case 1:
				level_str = getString(R.string.Sliptype2);
				break;
			case 2:
				level_str = getString(R.string.Sliptype3);
				break;
			case 3:
				level_str = getString(R.string.Sliptype4);
				break;
			case 4:
				level_str = getString(R.string.Sliptype5);
				break;
			case 5:
				level_str = getString(R.string.Sliptype6);
				break;
			case 6:
				level_str = getString(R.string.Sliptype7);
				break;
			case 7:
				level_str = getString(R.string.Sliptype8);
				break;
			case 8:
				level_str = getString(R.string.Sliptype9);
				break;
			case 9:
				level_str = getString(R.string.Sliptype10);
				break;
			}

			map.put("info", settingspkt.getName() + "[" + type + "][" + level_str
					+ "]");

			// 报警ID
			int iAlarmID = settingspkt.getId();
			map.put("id", iAlarmID);
			System.out.println("*** getiAlarmID is ***" + iAlarmID);
			alarmList.add(map);
			itemNum++;
		}
		return alarmList;
	}

	public final void requestAlarmList() {
		Packet packet = new Packet();
		SettingsPacket settingPac = new SettingsPacket();
		sendPacketWithData(1, 1, settingPac.buildKeyRequest(), packet);
	}

	// 用类型判断处理
	@Override
	public final void onPacketReceived(Packet packet) {
		// Every packet triggers a redraw of the existing rows; the rows themselves are built only
		// in onCreate.
		super.onPacketReceived(packet);
		alarmAdapter.notifyDataSetChanged();
		int type = packet.getType();
		if (type == 30) {
			// Labels 1 and 2 follow versionMajor, and labels 3 and 4 follow versionMinor.
			setStateColors(SettingsPacket.versionMajor, text01, text02);
			setStateColors(SettingsPacket.versionMinor, text03, text04);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.des_button01:
			sendAlarmCommand(1);
			break;
		case R.id.des_button02:
			sendAlarmCommand(0);
			break;
		case R.id.des_button03:
			sendAlarmCommand(1001);
			break;
		case R.id.des_button04:
			sendAlarmCommand(1000);
			break;
		case R.id.defense_button_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_defense);

		Packet packet1 = new Packet();
		Packet2 packet2 = new Packet2();
		// The rows below are built from sensorMap as it stands at this point; nothing in this
		// class rebuilds them from a later reply.
		packet2.initRequest(13);
		sendPacketWithData(1, 1, packet2.toBytes(), packet1);

		// 初始化获取防区列表
		this.alarmMap = DataStore.sensorMap;

		topsLayout = (LinearLayout) findViewById(R.id.defense_tops);
		buttonsLayout = (LinearLayout) findViewById(R.id.defense_buttons);
		showLayoutsIfConnected(topsLayout, buttonsLayout);

		text01 = (TextView) findViewById(R.id.des_text01);
		text02 = (TextView) findViewById(R.id.des_text02);
		text03 = (TextView) findViewById(R.id.des_text03);
		text04 = (TextView) findViewById(R.id.des_text04);

		// Every label starts grey, the same as state 0, until a type 30 packet arrives.
		text01.setBackgroundColor(Color.rgb(150, 152, 150));
		text02.setBackgroundColor(Color.rgb(150, 152, 150));
		text03.setBackgroundColor(Color.rgb(150, 152, 150));
		text04.setBackgroundColor(Color.rgb(150, 152, 150));

		this.button01 = (Button) this.findViewById(R.id.des_button01);
		this.button02 = (Button) this.findViewById(R.id.des_button02);
		this.button03 = (Button) this.findViewById(R.id.des_button03);
		this.button04 = (Button) this.findViewById(R.id.des_button04);

		this.backButton = (Button) this.findViewById(R.id.defense_button_back);
		button01.setOnClickListener(this);
		button02.setOnClickListener(this);
		button03.setOnClickListener(this);
		button04.setOnClickListener(this);
		backButton.setOnClickListener(this);

		this.goodsList = (ListView) findViewById(R.id.list_goods);
		// The empty list must be created before buildAlarmList, which adds to this field and
		// returns it.
		this.alarmList = new ArrayList();
		goodsList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.alarmList = buildAlarmList();

		alarmAdapter = new DefenseAdapter(this, this, alarmList);
		goodsList.setAdapter(alarmAdapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closing sends the same key request that requestAlarmList builds.
		Packet packet = new Packet();
		SettingsPacket settingPac = new SettingsPacket();
		sendPacketWithData(1, 1, settingPac.buildKeyRequest(), packet);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
