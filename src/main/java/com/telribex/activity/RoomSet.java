/*
 * Edits one room's name and the camera item chosen from group 2, then returns them to the caller
 * as a result. The intent extra "room" picks the mode: 2 prefills from "roomString" and preselects
 * the matching camera, and 1 starts blank. Choosing a grid item stops any running stream and sends
 * request 17, then selects the channel and sends request 16. Choosing the same item again, a type
 * 101 packet, or onDestroy runs the same stop. On confirm, the result holds the name, the camera
 * name or an empty string, and either the passed id in edit mode or the lowest free roomMap key.
 */
package com.telribex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.net.DataStore;
import com.telribex.packet.ItemPacket;
import com.telribex.util.SettingsHelper;

import java.util.Map;

public class RoomSet extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**
	 * Grid of group 2 items with its video controls; onPacketReceived skips packets while this is
	 * null.
	 */
	private VideoTouchController roomSetList;
	
	private Button ensureButton, exitButton;
	
	private String[] roomData;
	
	private EditText nameField;
	
	private LinearLayout topLayout, buttonLayout;
	
	private int mode; 

	private Map roomMap;
	
	//判断ListView item 是否被点击
	private int selectedPosition = -1;
	/**
	 * Group 2 index of the camera last started. It keeps its value after a deselect, so
	 * hasSelection decides whether it is used.
	 */
	private int selectedIndex;
	private boolean hasSelection = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_set);
		roomMap = DataStore.roomMap;
		topLayout = (LinearLayout) findViewById(R.id.room_set_tops);
		buttonLayout = (LinearLayout) findViewById(R.id.room_set_buttons);
		showLayoutsIfConnected(topLayout, buttonLayout);
		Intent intent = getIntent();
		mode = intent.getIntExtra("room", 0);//0空,1添加,2修改
		exitButton = (Button) findViewById(R.id.roomSet_exit);
		ensureButton = (Button) findViewById(R.id.roomSet_ensure);
		nameField = (EditText) findViewById(R.id.room_name);
		ensureButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		roomSetList = new VideoTouchController(this, 90, true,
				this.getItemsByGroup(2));
		roomSetList.getGridView().setOnItemClickListener(this);
		
		if(mode == 2)
		{
			roomData = intent.getStringArrayExtra("roomString");
			nameField.setText(roomData[0]);
			if (this.getItemsByGroup(2).size() > 0) 
			{
				// The preset camera is matched against group 2 items; -1 means no match and
				// nothing is preselected.
				selectedIndex = indexOfItem(2, roomData[1]);
				if (selectedIndex != -1) 
				{
					selectedPosition = selectedIndex; //设置默认选中
					hasSelection = true;
					roomSetList.setGridSelection(selectedIndex);//默认选中界面
					selectRoom(selectedIndex);
				}
			}
			//设置光标在末端
			if (null != nameField.getText().toString()) 
			{
				// Puts the cursor after the prefilled name.
				nameField.setSelection(nameField.getText().toString().length());
			}
		}
	}
	
	/**
	 * 选中房间
	 */
	private void selectRoom(int index)
	{
		// Stopping first means the old stream ends before channel index is started.
		resetSelection();//重置选中信息
		roomSetList.selectChannel(index);
		Packet sendPacket1 = new Packet();
		sendPacketWithData(1,
				16,
				"".getBytes(), sendPacket1);
		roomSetList.updateControls(index);
		selectedIndex = index;//保存选中id
	}
	
	/**
	 * 获取空余房间id
	 */
	private int nextFreeId()
	{
		// Returns the lowest integer key from 0 to 9999 not in roomMap; if all are taken the
		// result is 0. Example: keys {0,1,3} give 2.
		int key = 0;
		for(int i = 0; i < 10000; i ++)
		{
			// contains(i) boxes i to an Integer, so only Integer keys in roomMap count as taken.
			if(!(roomMap.keySet().contains(i)))
			{
				key = i;
				break;
			}
		}
		return key;
	}
	
	/**
	 * 重置选中信息
	 */
	private void resetSelection()
	{
		roomSetList.stopStream();//停止流信息
		Packet sendPacket2 = new Packet();
		sendPacketWithData(1,
				17,
				"".getBytes(), sendPacket2);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Runs after super.onDestroy, so the stream stop and request 17 go out as the screen
		// closes.
		resetSelection();
	}
	
	@Override
	public final void onPacketReceived(Packet packet) 
	{
		super.onPacketReceived(packet);
		if(packet == null || roomSetList == null)
		{
			return;
		}
		// Type 100 clears the info text; type 101 shows the failure and stops the stream.
		if (packet.getType() == 100)
		{
			roomSetList.getInfoText().setText("");
		}
		else if(packet.getType() == 101)
		{
			roomSetList.getInfoText().setText(getString(R.string.videoConnectionFails));
			resetSelection();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.roomSet_ensure:
				String name = nameField.getText().toString();
				if(name == null || name.equals(""))
				{
					SettingsHelper.getInstance(this).showShortToast(getString(R.string.NameIsNot));//窗口提示请输入房间名
				}
				else 
				{
					String[] info = new String[3];
					info[0] = name;
					//未选中时描述为空
					if(roomSetList.getSelectedGrid() == -1 || !hasSelection)
					{
						info[1] = "";
					}
					else
					{
						info[1] = ((ItemPacket)getItemsByGroup(2).get(selectedIndex)).itemName;
					}
					info[2] = nextFreeId() + "";
					// In edit mode the free id is replaced by the room's own id as received.
					if(mode == 2)
					{
						info[2] = roomData[2];
					}
					Intent intent = new Intent();
					intent.putExtra("SET", info);
					// Room's onActivityResult reads the array under "SET".
					this.setResult(RESULT_OK, intent.setAction("Corky01"));
					finish();
				}
				
				break;
			case R.id.roomSet_exit:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		//再次点击已选中项时取消选中
		if (this.selectedPosition == position) 
		{
			this.resetSelection();
			this.selectedPosition = -1;
			this.hasSelection = false;
		}
		else
		{
			//点击后选中
			this.selectRoom(position);
			this.selectedPosition = position;
			this.hasSelection = true;
		}
		
		// Keeps the grid adapter's highlight in step with hasSelection.
		if(hasSelection)
		{
			roomSetList.getGridAdapter().setSelectedIndex(position);
			roomSetList.getGridAdapter().notifyDataSetChanged();
		}
		else
		{
			roomSetList.getGridAdapter().setSelectedIndex(-1);
			roomSetList.getGridAdapter().notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
