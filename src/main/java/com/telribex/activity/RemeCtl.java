/*
 * Shows twelve learned remote-control keys and lets the user pick one to learn again or to delete,
 * talking to the device through SessionPacket and SettingsPacket sends. Entering sends a session
 * packet with (15, 2000) and onDestroy sends (15, 1000), bracketing the screen's lifetime. Key ids
 * are button indexes offset by 7000. Startup labels come from DataStore.learnedKeyIds and
 * learnedKeyCodes, a type 3 packet relabels the button for DataStore.readCodeId, and set and
 * delete send selected + 7000.
 */
package com.telribex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.net.DataStore;
import com.telribex.packet.SessionPacket;
import com.telribex.packet.SettingsPacket;

public class RemeCtl extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout topLayout, buttonLayout;
	
	private Button remoteButton1, remoteButton2, remoteButton3, remoteButton4,remoteButton5,
	remoteButton6,remoteButton7,remoteButton8,remoteButton9,remoteButton10,remoteButton11,remoteButton12,
	setButton,deleteButton,exitButton;
	
	/**
	 * Starts as twelve nulls taken from the unassigned fields. onCreate fills it, and position i
	 * matches buttonIds[i].
	 */
	private Button[] buttons = {remoteButton1, remoteButton2, remoteButton3, remoteButton4, 
			remoteButton5, remoteButton6, remoteButton7, remoteButton8, remoteButton9, 
			remoteButton10, remoteButton11, remoteButton12};
	
	private int[] buttonIds = {R.id.remectl_bt_1, R.id.remectl_bt_2, R.id.remectl_bt_3, R.id.remectl_bt_4, R.id.remectl_bt_5,
			R.id.remectl_bt_6, R.id.remectl_bt_7, R.id.remectl_bt_8, R.id.remectl_bt_9, R.id.remectl_bt_10, R.id.remectl_bt_11,
			R.id.remectl_bt_12};
	
	/**
	 * Defaults to 0, so set or delete before any pick act on the first button, id 7000.
	 */
	private int selected;//当前选中按钮
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remectl);
		topLayout = (LinearLayout) findViewById(R.id.remectl_tops);
		buttonLayout = (LinearLayout) findViewById(R.id.remectl_buttons);
		showLayoutsIfConnected(topLayout, buttonLayout);
		
		SessionPacket sessionPacket = new SessionPacket();//进入遥控界面时通知设备
		sessionPacket.setValues(15, 2000);
		Packet serverPacket = new Packet();
		sendPacketWithData(1, 1, sessionPacket.encode(), serverPacket);
		setButton = (Button) findViewById(R.id.remectl_bt_set);
		deleteButton = (Button) findViewById(R.id.remectl_bt_del);
		exitButton = (Button) findViewById(R.id.remectl_bt_exit);
		setButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		for(int i = 0; i < buttons.length; i ++)
		{
			buttons[i] = (Button) findViewById(buttonIds[i]);
			buttons[i].setOnClickListener(this);
		}
		// Reads the first twelve learned entries. An id from 7000 to 7011 labels button id - 7000
		// in white, so 7003 labels buttons[3]; other ids are skipped.
		for(int i = 0; i < 12; i ++)
		{
			if(DataStore.learnedKeyIds[i] - 7000 >= 0 && DataStore.learnedKeyIds[i] - 7000 <= 11)
			{
				buttons[DataStore.learnedKeyIds[i] - 7000].setText(DataStore.learnedKeyCodes[i]);
				buttons[DataStore.learnedKeyIds[i] - 7000].setTextColor(Color.rgb(255, 255, 255));
			}
		}
		
	}
	
	/**
	 * 选中按钮
	 */
	private void selectButton(int index)
	{
		// Clears all twelve highlights before marking index, so one button shows as chosen.
		for(int i = 0; i < 12; i ++)
		{
			buttons[i].setBackgroundResource(R.drawable.button_concave);
		}
		selected = index;
		buttons[index].setBackgroundResource(R.drawable.button_background);
	}
	
	@Override
	public final void onPacketReceived(Packet packet)
	{
		super.onPacketReceived(packet);
		if(packet.getType() == 3)//更新对应遥控按钮的文字
		{
			// As in onCreate, only ids 7000 to 7011 name one of the twelve buttons.
			if(DataStore.readCodeId - 7000 >= 0 && DataStore.readCodeId - 7000 <= 11)
			{
				buttons[DataStore.readCodeId - 7000].setText(DataStore.readCode);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// Each remectl_bt_n selects index n - 1. The cases are listed by column.
		case R.id.remectl_bt_1:
			selectButton(0);
			break;
		case R.id.remectl_bt_5:
			selectButton(4);
			break;
		case R.id.remectl_bt_9:
			selectButton(8);
			break;
		case R.id.remectl_bt_2:
			selectButton(1);
			break;
		case R.id.remectl_bt_6:
			selectButton(5);
			break;
		case R.id.remectl_bt_10:
			selectButton(9);
			break;
		case R.id.remectl_bt_3:
			selectButton(2);
			break;
		case R.id.remectl_bt_7:
			selectButton(6);
			break;
		case R.id.remectl_bt_11:
			selectButton(10);
			break;
		case R.id.remectl_bt_4:
			selectButton(3);
			break;
		case R.id.remectl_bt_8:
			selectButton(7);
			break;
		case R.id.remectl_bt_12:
			selectButton(11);
			break;
		case R.id.remectl_bt_set:
			SessionPacket sessionPacket = new SessionPacket();
			// Sends code 5 with the chosen key id; index 4 gives 7004.
			sessionPacket.setValues(5, selected + 7000);
			Packet serverPacket = new Packet();
			sendPacketWithData(1, 1, sessionPacket.encode(), serverPacket);
			break;
		case R.id.remectl_bt_del:
			buttons[selected].setText("");
			SettingsPacket settingsPacket = new SettingsPacket();
			// Clears the selected button locally, then sends a delete for id selected + 7000 with
			// empty fields.
			settingsPacket.setAll(0, "", 
					0, 0, 0, 0, (byte) 0, (short)0, (byte)0, "", "", "", "", selected + 7000);
			Packet serverPacket1 = new Packet();
			sendPacketWithData(1, 1,
					settingsPacket.requestDelete(), serverPacket1);
			break;
		case R.id.remectl_bt_exit:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy()
	{	
	
		// Sent before super.onDestroy, as the closing counterpart of the (15, 2000) packet sent in
		// onCreate.
		SessionPacket sessionPacket = new SessionPacket();//离开遥控界面时通知设备
		sessionPacket.setValues(15, 1000);
		Packet serverPacket = new Packet();
		sendPacketWithData(1, 1, sessionPacket.encode(), serverPacket);
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
