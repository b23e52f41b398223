/*
 * Edits twenty text slots held by the first CharacterInfo in DataStore.phoneList and sends them
 * back to the device on exit. onCreate looks up the views, and fillButtons copies slot n into
 * buttons[n-1]. onClick tracks one selected slot through selectButton and opens an input or clear
 * dialog, whose listener is given this activity. The exit button packs all twenty button texts, in
 * slot order, into a CharacterInfo with header 23, sends it and finishes. An incoming type 23
 * packet refills the buttons from the same list.
 */
package com.telribex.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.net.DataStore;
import com.telribex.packet.CharacterInfo;

import java.util.List;

public class Phone extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Both layouts are handed to showLayoutsIfConnected in onCreate.
	 */
	private LinearLayout topLayout, buttonLayout;
	
	private Button numberButton1,numberButton2,numberButton3,numberButton4,numberButton5,
	numberButton6,numberButton7,numberButton8,numberButton9,numberButton10,numberButton11,numberButton12,
	numberButton13,numberButton14,numberButton15,numberButton16,numberButton17,numberButton18,
	numberButton19,numberButton20,setButton,deleteButton,exitButton;
	
	/**
	 * Built from the numberButton fields while they are still null. onCreate stores the found
	 * views into this array, and the slot buttons are reached only through the array.
	 */
	Button[] buttons = {numberButton1, numberButton2, numberButton3, numberButton4, 
			numberButton5, numberButton6, numberButton7, numberButton8, numberButton9, 
			numberButton10, numberButton11, numberButton12, numberButton13, numberButton14, 
			numberButton15, numberButton16, numberButton17, numberButton18, 
			numberButton19, numberButton20};
	
	/**
	 * buttonIds[i] is the layout id looked up for buttons[i], so both arrays must keep the same
	 * order and a length of twenty.
	 */
	private int[] buttonIds = {R.id.phone_bt_1, R.id.phone_bt_2, R.id.phone_bt_3, R.id.phone_bt_4, R.id.phone_bt_5,
			R.id.phone_bt_6, R.id.phone_bt_7, R.id.phone_bt_8, R.id.phone_bt_9, R.id.phone_bt_10, R.id.phone_bt_11,
			R.id.phone_bt_12, R.id.phone_bt_13, R.id.phone_bt_14, R.id.phone_bt_15, R.id.phone_bt_16, R.id.phone_bt_17,
			R.id.phone_bt_18, R.id.phone_bt_19, R.id.phone_bt_20};
	
	/**
	 * Refers to the shared DataStore list itself. Only element 0 is read, and it is cast to
	 * CharacterInfo.
	 */
	private List phones;//手机保存列表
	
	/**
	 * Index 0 to 19 into buttons. It starts at 0, so before any click the set dialog works on the
	 * first slot.
	 */
	int selected;//当前选中按钮
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_set);
		phones=DataStore.phoneList;
		
		// With no device data nothing is looked up or wired, so buttons stays all null; a later
		// type 23 packet then leaves the slots alone.
		if(phones.size()==0)//手机列表无数据时直接返回
		{
			return;
		}
		
		topLayout = (LinearLayout) findViewById(R.id.phone_set_tops);
		buttonLayout = (LinearLayout) findViewById(R.id.phone_set_buttons);
		showLayoutsIfConnected(topLayout, buttonLayout);
		
		// Stores each found view into the array and registers this activity as its listener;
		// fillButtons needs the array filled first.
		for(int i = 0; i < buttons.length; i ++)
		{
			buttons[i] = (Button) findViewById(buttonIds[i]);
			buttons[i].setOnClickListener(this);
		}
		fillButtons();
		setButton = (Button) findViewById(R.id.phone_button_set);
		deleteButton = (Button) findViewById(R.id.phone_button_del);
		exitButton = (Button) findViewById(R.id.phone_exit);
		setButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	/**
	 * 初始化手机号按钮,读取数据
	 */
	private void fillButtons()
	{
		// Slot n of the first entry goes to buttons[n-1]. The size check in onCreate guarantees
		// that element 0 exists.
		buttons[0].setText(((CharacterInfo) phones.get(0)).getSlot1());
		buttons[1].setText(((CharacterInfo) phones.get(0)).getSlot2());
		buttons[2].setText(((CharacterInfo) phones.get(0)).getSlot3());
		buttons[3].setText(((CharacterInfo) phones.get(0)).getSlot4());
		buttons[4].setText(((CharacterInfo) phones.get(0)).getSlot5());
		buttons[5].setText(((CharacterInfo) phones.get(0)).getSlot6());
		buttons[6].setText(((CharacterInfo) phones.get(0)).getSlot7());
		buttons[7].setText(((CharacterInfo) phones.get(0)).getSlot8());
		buttons[8].setText(((CharacterInfo) phones.get(0)).getSlot9());
		buttons[9].setText(((CharacterInfo) phones.get(0)).getSlot10());
		buttons[10].setText(((CharacterInfo) phones.get(0)).getSlot11());
		buttons[11].setText(((CharacterInfo) phones.get(0)).getSlot12());
		buttons[12].setText(((CharacterInfo) phones.get(0)).getSlot13());
		buttons[13].setText(((CharacterInfo) phones.get(0)).getSlot14());
		buttons[14].setText(((CharacterInfo) phones.get(0)).getSlot15());
		buttons[15].setText(((CharacterInfo) phones.get(0)).getSlot16());
		buttons[16].setText(((CharacterInfo) phones.get(0)).getSlot17());
		buttons[17].setText(((CharacterInfo) phones.get(0)).getSlot18());
		buttons[18].setText(((CharacterInfo) phones.get(0)).getSlot19());
		buttons[19].setText(((CharacterInfo) phones.get(0)).getSlot20());
	}

	/**
	 * 查找当前选中按钮所在组的第一个空位,没有空位则返回0;第19、20个按钮直接返回其位置
	 */
	final int findEmptySlot()
	{
		// Slots form groups of five: 0-4, 5-9 and 10-14, and for 15-17 the search runs over 15 to
		// 19. For 18 and 19 the index itself is returned. The first button in the group whose text
		// equals the empty string wins, and 0 is returned when none does. Example: selected 7,
		// with slots 5 and 6 filled and 7 empty, returns 7.
		int begin = 0, end = 0, emptySlot = 0;
		if(selected >= 0 && selected <= 4)
		{
			begin = 0;
			end = 5;
		}
		if(selected >= 5 && selected <= 9)
		{
			begin = 5;
			end = 10;
		}
		if(selected >= 10 && selected <= 14)
		{
			begin = 10;
			end = 15;
		}
		if(selected >= 15 && selected <= 17)
		{
			begin = 15;
			end = 20;
		}
		if(selected >= 18 && selected <= 19)
		{
			return selected;
		}
		for(int i = begin; i < end; i ++)
		{
			if(buttons[i].getText().equals(""))
			{
				emptySlot = i;
				break;
			}
		}
		return emptySlot;
	}
	
	@Override
	public final void onPacketReceived(Packet packet)
	{
		super.onPacketReceived(packet);
		// Type 23 is the same header type sent on exit, and it triggers a reload of the slots from
		// phones, once onCreate has looked the buttons up.
		if(packet.getType() == 23 && buttons[0] != null)
		{
			fillButtons();
		}

	}
	
	private void selectButton(int index)
	{
		// Clears the highlight on all twenty slots before marking index, so exactly one slot shows
		// as chosen.
		for(int i = 0; i < 20; i ++)
		{
			buttons[i].setBackgroundResource(R.drawable.button_concave);
		}
		selected = index;
		buttons[index].setBackgroundResource(R.drawable.button_background);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// Each phone_bt_n selects index n - 1, so phone_bt_7 selects 6. The cases are listed by
		// column, not in numeric order.
		case R.id.phone_bt_1:
			selectButton(0);
			break;
		case R.id.phone_bt_6:
			selectButton(5);
			break;
		case R.id.phone_bt_11:
			selectButton(10);
			break;
		case R.id.phone_bt_16:
			selectButton(15);
			break;
			
		case R.id.phone_bt_2:
			selectButton(1);
			break;
		case R.id.phone_bt_7:
			selectButton(6);
			break;
		case R.id.phone_bt_12:
			selectButton(11);
			break;
		case R.id.phone_bt_17:
			selectButton(16);
			break;
		case R.id.phone_bt_3:
			selectButton(2);
			break;
		case R.id.phone_bt_8:
			selectButton(7);
			break;
		case R.id.phone_bt_13:
			selectButton(12);
			break;
		case R.id.phone_bt_18:
			selectButton(17);
			break;
		case R.id.phone_bt_4:
			selectButton(3);
			break;
		case R.id.phone_bt_9:
			selectButton(8);
			break;
		case R.id.phone_bt_14:
			selectButton(13);
			break;
		case R.id.phone_bt_19:
			selectButton(18);
			break;
		case R.id.phone_bt_5:
			selectButton(4);
			break;
		case R.id.phone_bt_10:
			selectButton(9);
			break;
		case R.id.phone_bt_15:
			selectButton(14);
			break;
		case R.id.phone_bt_20:
			selectButton(19);
			break;
			
		case R.id.phone_button_set:
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView; 
			EditText edit;
			String message;
			// Indexes 18 and 19 take free content through a separate layout with its own edit
			// field, and 0 to 17 take a phone number. Either way the field starts with the slot's
			// current text, and the confirm listener is given that field.
			if(selected > 17)
			{
				message = getString(R.string.PleaseEnterTheContent);
				textEntryView = factory.inflate(R.layout.local_phone_dialog1, null);   
				edit = (EditText) textEntryView.findViewById(R.id.login_edit_ip1);
				edit.setText(buttons[selected].getText().toString());
			}
			else
			{
				message = getString(R.string.PleaseEnterThePhoneNumber);
				textEntryView = factory.inflate(R.layout.local_phone_dialog, null);  
				edit = (EditText) textEntryView.findViewById(R.id.login_edit_ip);
				edit.setText(buttons[selected].getText().toString());
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so the dialog closes only through its two buttons.
			builder.setMessage(message).setCancelable(false)
				.setView(textEntryView).setPositiveButton(getString(R.string.enter), new PhoneInputConfirmListener(this, edit));
			builder.setNegativeButton(getString(R.string.exit), new PhoneInputCancelListener(this));
			AlertDialog alert = builder.create();                    			
			alert.show();

			break;
		case R.id.phone_button_del:
			// Asks for confirmation first; clearing is left to PhoneClearListener.
			AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
			builder3.setIcon(R.drawable.alert);
			builder3.setTitle(getString(R.string.confirmDelete));
			builder3.setMessage(getString(R.string.confirmDelete));
			builder3.setPositiveButton(getString(R.string.enter), new PhoneClearListener(this));
			builder3.setNegativeButton(getString(R.string.exit), new PhoneDialogCancelListener(this));
			builder3.show();
			break;
			
		case R.id.phone_exit:
			// Reads the twenty texts in slot order, so argument n of setAll is slot n.
			CharacterInfo info = new CharacterInfo();
			info.setAll(buttons[0].getText().toString(), buttons[1].getText().toString(), buttons[2].getText().toString(), buttons[3].getText().toString(), buttons[4].getText().toString()
					, buttons[5].getText().toString(), buttons[6].getText().toString(), buttons[7].getText().toString(), buttons[8].getText().toString(), buttons[9].getText().toString()
					, buttons[10].getText().toString(), buttons[11].getText().toString(), buttons[12].getText().toString(), buttons[13].getText().toString(), buttons[14].getText().toString()
					, buttons[15].getText().toString(), buttons[16].getText().toString(), buttons[17].getText().toString(), buttons[18].getText().toString(), buttons[19].getText().toString());
			Packet sendPacket = new Packet();
			// Within this class only the exit button sends the slots, and finish follows the send.
			info.setHeader(23, 468);
			sendPacketWithData(1, 1, info.toBytes(), sendPacket);
			finish();
			break;
			
		default:
			break;
		}
	}
	
}
