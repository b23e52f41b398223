/*
 * Lists the rooms held in DataStore.roomMap and lets the user add, edit or delete one. Edit and
 * add open RoomSet for a result, and the returned name, camera and id strings are sent as a
 * NameCardPacket with header 27. Delete, after a confirmation dialog, sends header 28 with the
 * chosen room's id. When a reply of type 27 or 28 arrives, the list is rebuilt from roomMap, the
 * selection is cleared and a success toast shows. selected is a position in rooms, with -1 meaning
 * none.
 */
package com.telribex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.net.DataStore;
import com.telribex.packet.NameCardPacket;
import com.telribex.util.SettingsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Room extends BaseActivity implements View.OnClickListener{
	
	private Button deleteButton, setButton, addButton, exitButton;
	
	/**
	 * The shared DataStore map; loadRooms reads its values as NameCardPacket entries.
	 */
	private Map roomMap;//房间信息保存
	
	private List rooms;
	
	private ListView roomList;
	
	/**
	 * Delete and edit refuse to run while this is -1.
	 */
	int selected;
	
	RoomListAdapter adapter;
	
	private LinearLayout topLayout, buttonLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room);
		roomMap = DataStore.roomMap;
		topLayout = (LinearLayout) findViewById(R.id.room_tops);
		buttonLayout = (LinearLayout) findViewById(R.id.room_buttons);
		showLayoutsIfConnected(topLayout, buttonLayout);
		deleteButton = (Button) findViewById(R.id.room_del);
		setButton = (Button) findViewById(R.id.room_set);
		addButton = (Button) findViewById(R.id.room_add);
		exitButton = (Button) findViewById(R.id.room_exit);
		deleteButton.setOnClickListener(this);
		setButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		roomList = (ListView) this.findViewById(R.id.list_room);
		// rooms is a snapshot of roomMap's values, in map iteration order; selected indexes this
		// list.
		rooms = new ArrayList();
		loadRooms();// 加载房间数据
		adapter = new RoomListAdapter(this, this, rooms);
		roomList.setAdapter(adapter);
		roomList.setOnItemClickListener(new RoomItemClickListener(this));
	}
	
	/**
	 * 读取房间信息
	 */
	private void loadRooms()
	{ 
		NameCardPacket nameCardTemp;
		// Appends rather than replaces, so a reload must clear rooms first.
		for (Iterator it = roomMap.values().iterator(); it.hasNext();)
		{
			nameCardTemp = (NameCardPacket) it.next();
			rooms.add(nameCardTemp);
		}
	}
	
	/**
	 * 设置房间
	 * @param info 房间名、描述、房间id
	 */
	private void saveRoom(String[] info)
	{
		NameCardPacket nameCardPacket = new NameCardPacket();
		// info[2] must be decimal digits, or parseInt throws NumberFormatException.
		nameCardPacket.setAll(info[0], info[1], Integer.parseInt(info[2]));
		Packet sendPacket = new Packet();
		nameCardPacket.setHeader(27, 72);
		sendPacketWithData(1, 1, nameCardPacket.toBytes(), sendPacket);
	}
	
	/**
	 * 删除房间
	 */
	final void deleteRoom()
	{
		NameCardPacket nameCardPacket = new NameCardPacket();
		// Deletion sends empty name and camera with the selected room's id.
		nameCardPacket.setAll("", "", ((NameCardPacket)rooms.get(selected)).getId());
		Packet sendPacket = new Packet();
		nameCardPacket.setHeader(28, 72);
		sendPacketWithData(1, 1, nameCardPacket.toBytes(), sendPacket);
		// Calling onResume here clears selected and the adapter highlight at once, so a second
		// delete needs a new choice.
		this.onResume();
	}
	
	@Override
	public final void onPacketReceived(Packet packet)
	{
		super.onPacketReceived(packet);
		if (packet.getType() == 27 || packet.getType() == 28)
		{
			// The list is rebuilt from roomMap on each save or delete reply, so the old position
			// no longer applies.
			selected = -1;
			rooms.clear(); 
			loadRooms();// 加载房间数据
			adapter.setSelectedPosition(-1);
			adapter.notifyDataSetChanged();
			SettingsHelper.getInstance(this).showShortToast(getString(R.string.updateSuccessful));//窗口提示设置成功
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RoomSet's exit button finishes without setting a result, which arrives here as null
		// data, so nothing is sent.
		if(data == null)
		{
			return;
		}
		else
		{
			String[] info = data.getStringArrayExtra("SET");
			// Request 1 comes from editing and 2 from adding. Both run the same save, since
			// RoomSet has already put the id to use into info[2].
			switch (requestCode) {
			case 1:
				saveRoom(info);
				break;
			case 2:
				saveRoom(info);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.room_del:
			if(selected == -1)
			{
				SettingsHelper.getInstance(this).showShortToast(getString(R.string.chooseA));//窗口提示请选择一个房间
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.alert);
				builder.setTitle(getString(R.string.confirmDelete));
				builder.setMessage(getString(R.string.SureToDeleteTheRoom));
				builder.setPositiveButton(getString(R.string.enter), new RoomConfirmListener(this));
				builder.setNegativeButton(getString(R.string.exit), new RoomCancelListener(this));
				builder.show();
			}
			break;
		case R.id.room_set:
			if(selected == -1)
			{
				SettingsHelper.getInstance(this).showShortToast(getString(R.string.chooseA));//窗口提示请选择一个房间
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(this, RoomSet.class);
				// Passed as name, camera, id text; RoomSet reads the same order back from
				// "roomString".
				String[] temp = {((NameCardPacket)rooms.get(selected)).getName(),
						((NameCardPacket)rooms.get(selected)).getCamera(),
						((NameCardPacket)rooms.get(selected)).getId() +""};
				// Mode 2 tells RoomSet to edit and prefill its fields; request code 1 marks the
				// result on return.
				intent.putExtra("room", 2);
				intent.putExtra("roomString", temp);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.room_add:
			Intent intent = new Intent();
			intent.setClass(this, RoomSet.class);
			// Mode 1 opens an empty form, and RoomSet picks a free id.
			intent.putExtra("room", 1);
			startActivityForResult(intent, 2);
			break;
		case R.id.room_exit:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Also runs on return from RoomSet, so any earlier choice is dropped. adapter exists here
		// because onCreate has already run.
		selected = -1;
		adapter.setSelectedPosition(-1);
		adapter.notifyDataSetChanged();
	}
}
