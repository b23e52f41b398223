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
import com.telribex.util.SettingsHelper;
import com.telribex.net.DataStore;
import com.telribex.packet.PlayerDetailPacket;
import com.telribex.packet.SessionPacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists the scenes held in the shared map, sends add, set, delete and start commands for them, and
 * refreshes the list when a reply arrives.
 */
public class Scene extends BaseActivity implements View.OnClickListener
{
	private Button startButton;
	private Button backButton;
	private Button setButton;
	private Button deleteButton;
	private Button addButton;
	private ListView sceneList;
	
	private List scenes;
	private Map sceneMap;
	
	private LinearLayout topLayout;
	private LinearLayout buttonLayout;
	
	SceneListAdapter	adapter;
	/**
	 * Index into scenes of the selected row; -1 means nothing is selected, and every action that
	 * needs a scene checks for it first.
	 */
	int selectedIndex = -1;
	
	/**
	 * Send scene configuration to controller
	 * 发送scene设备的设置命令
	 * @param data scene数据 data
	 * @param type 1 set;0 add 命令字
	 */
	private void sendSceneCommand(String[] data, int type)
	{
		PlayerDetailPacket packet = new PlayerDetailPacket();
		// data[5] must be a decimal integer string, or parseInt throws; SceneSet always fills it
		// with a number, either a free id or the id it was given.
		packet.setAll(data[0], data[1], data[2], data[3], data[4],Integer.parseInt(data[5]));
		Packet p = new Packet();
		// Type 0 (add) sends header 14 and any other value (set) sends 15; both send the same
		// payload.
		if(type ==0){
			packet.setHeader(14,480);
			this.sendPacketWithData(1, 1, packet.toBytes(), p);
		}
			
		else{
			packet.setHeader(15,480);
			this.sendPacketWithData(1, 1, packet.toBytes(), p);
		}
	}

	/**
	 * Load scenes from the shared scene map
	 */
	private void loadScenes()
	{	Iterator itrMap = sceneMap.values().iterator(); 
		// The list follows the map's own iteration order, so row positions depend on that order
		// and are not sorted by id.
		while (itrMap.hasNext()) { 
			scenes.add((PlayerDetailPacket)itrMap.next()); 
		} 
	}
	
	

	/**
	 * Scene configuration response, refresh dashboard
	 * Scene的设置响应 刷新 dashboard
	 */
	@Override
	public final void onPacketReceived(Packet packet)
	{
		super.onPacketReceived(packet);
		
		// Replies of type 14, 15 and 16 match the headers of add, set and delete, so the list is
		// rebuilt after each of those replies.
		if (packet.getType() == 14 || packet.getType() == 15 || packet.getType() == 16){
			// The selection is cleared because the rows may have moved or gone, and the old index
			// could point at a different scene or past the end.
			this.selectedIndex = -1;
			// The list is cleared before reloading so that the scenes are not added twice; the
			// adapter holds this same list object.
			scenes.clear();
			loadScenes();
	        adapter.setSelectedPosition(-1);
	        adapter.notifyDataSetChanged(); 
	        
			SettingsHelper.getInstance(this).showShortToast(this.getString(R.string.updateSuccessful));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		
		// Cancelling or backing out of SceneSet gives null data, so nothing is sent.
		if (data != null) {
			String[] scene = data.getStringArrayExtra("SET");
			// Request code 1 comes from the set button and 2 from the add button, matching the
			// startActivityForResult calls in onClick.
			switch (requestCode) {
			case 1://设置
				sendSceneCommand(scene,1);
				break;
			case 2://添加
				sendSceneCommand(scene,0);
				break;
			default:
				break;
			}
		}	
	}
	
	/**
	 * Send the delete command for the selected scene and reset the selection
	 */
	final void clearScenes()
	{
		PlayerDetailPacket packet = new PlayerDetailPacket();
		
		// A delete only carries the id of the selected scene; the five text fields are sent
		// empty. This must only run while selectedIndex is not -1.
		packet.setAll("", "", "", "", "",((PlayerDetailPacket)scenes.get(selectedIndex)).getId());
		Packet p = new Packet();
		
		packet.setHeader(16,480);
		sendPacketWithData(1, 1, packet.toBytes(), p);

		// Calling onResume here only clears the selection and redraws the list; the list itself is
		// reloaded once the type 16 reply arrives.
		this.onResume();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.scene_button_back://back
			finish();
			break;
		case R.id.scene_delete:
			if (selectedIndex == -1) {
				String text = this.getString(R.string.chooseA);
				SettingsHelper.getInstance(this).showShortToast(text);
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.alert);
			builder.setTitle(this.getString(R.string.confirmDelete));
			builder.setMessage(this.getString(R.string.confirmDelete));
			builder.setPositiveButton(this.getString(R.string.enter), new SceneConfirmListener(this));
			builder.setNegativeButton(this.getString(R.string.exit), new SceneCancelListener(this));
			builder.show();
			break;
		case R.id.startScene://启动选中的Scene
		{
			if (selectedIndex == -1) {
				SettingsHelper.getInstance(this).showShortToast(this.getString(R.string.chooseA));
				return;
			}
			Packet p = new Packet();
			SessionPacket packet = new SessionPacket();
			// The start command carries the scene's id offset by 1000; for example, id 3 is
			// sent as 1003.
			packet.setValues(0x11, ((PlayerDetailPacket)scenes.get(selectedIndex)).getId()+1000);
			sendPacketWithData(1, 1, packet.encode(), p);
			SettingsHelper.getInstance(this).showLongToast(this.getString(R.string.scenestart));
		}
			break;
		case R.id.scene_set://设置scene
			{if (selectedIndex == -1) {
				String text = this.getString(R.string.chooseA);
				SettingsHelper.getInstance(this).showShortToast(text);
				return;
			}
	
			String[] str = new String[6];
			str[0] = ((PlayerDetailPacket)scenes.get(selectedIndex)).getName();
			str[1] = ((PlayerDetailPacket)scenes.get(selectedIndex)).getLightStates();
			str[2] = ((PlayerDetailPacket)scenes.get(selectedIndex)).getCurtainStates();
			str[3] = ((PlayerDetailPacket)scenes.get(selectedIndex)).getApplianceStates();
			str[4] = ((PlayerDetailPacket)scenes.get(selectedIndex)).getZoneStates();
			// The id goes in slot 5 as a string, so that SceneSet can hand it back unchanged
			// when editing.
			str[5] = ((PlayerDetailPacket)scenes.get(selectedIndex)).getId()+"";
			Intent intent = new Intent();
			// Mode 2 tells SceneSet to prefill from SceneString and keep the existing id; mode 1
			// is a new scene.
			intent.putExtra("Scene", 2);
			intent.putExtra("SceneString", str);
			intent.setClass(Scene.this, SceneSet.class);
			startActivityForResult(intent, 1);}
			break;
		case R.id.scene_add://添加scene
			Intent intent = new Intent();
			intent.putExtra("Scene", 1);
		    intent.setClass(Scene.this, SceneSet.class);
			startActivityForResult(intent, 2);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.activity_scene);

		// This screen and SceneSet's sceneMap both point at DataStore.sceneMap, so the free id
		// chosen there is checked against these same scenes.
		sceneMap = DataStore.sceneMap;
        topLayout = (LinearLayout) findViewById(R.id.scene_tops);
        buttonLayout = (LinearLayout) findViewById(R.id.scene_buttons);
        showLayoutsIfConnected(topLayout, buttonLayout);
        
		sceneList = (ListView) this.findViewById(R.id.list_scene);
		
		startButton = (Button) this.findViewById(R.id.startScene);
		backButton = (Button) this.findViewById(R.id.scene_button_back);
		setButton = (Button) this.findViewById(R.id.scene_set);
		deleteButton = (Button) this.findViewById(R.id.scene_delete);
		addButton = (Button) this.findViewById(R.id.scene_add);
		scenes = new ArrayList();
		this.loadScenes();
		//设置Adapter
		adapter =  new SceneListAdapter(this, this, scenes);
		this.sceneList.setAdapter(this.adapter);
		
		//设置按钮监听
		startButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		setButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		
		//设置事件响应
		this.sceneList.setOnItemClickListener(new SceneItemClickListener(this));

	}

	/**
	 * Reset the selection whenever the screen is shown again
	 */
	protected void onResume()
	{
		super.onResume();
		
		selectedIndex = -1;
        // onResume runs after SceneSet returns, so the selection is always reset when the screen
        // comes back.
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
	}


}
