/*
 * Shows the mobile and local file lists from CommandPacket's static fields and sends file commands
 * for a selected file through one CommandPacket session. A row click stores the list's tag (5
 * mobile, 6 local) in fileType and the row text in selectedFile, and the buttons turn that pair
 * into requests. Type 34 replies refresh both adapters, and type 35 replies reset both lists and
 * query them again.
 */
package com.telribex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telribex.R;
import com.telribex.a.TextListAdapter;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.util.SettingsHelper;
import com.telribex.packet.CommandPacket;

import java.util.ArrayList;

public class MusicManage extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private ListView mobileFileList;
	private ListView localFileList;
	private Button localFileAddButton;
	private Button localFileDeleteButton;
	private Button backButton;
	
	private TextListAdapter mobileFileAdapter;
	private TextListAdapter localFileAdapter;
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;
	
	/**
	 * Zero until a row is clicked, which matches neither tag.
	 */
	private int fileType;
	private String selectedFile;
	
	private Packet packet;
	private CommandPacket session  = new CommandPacket();

    @Override
	public final void onPacketReceived(Packet packet) {
		super.onPacketReceived(packet);
		switch (packet.getType()){
		case 34:
			// Unlike Music, an empty list replaces the rows shown.
			if(CommandPacket.localSongs != null){
				localFileAdapter.setItems(CommandPacket.localSongs);
				localFileAdapter.notifyDataSetChanged();
			}
			if(CommandPacket.mobileSongs != null){
				mobileFileAdapter.setItems(CommandPacket.mobileSongs);
				mobileFileAdapter.notifyDataSetChanged();
			}
			break;
		case 35:
			// Both lists are emptied and requeried, local with flag 6 and mobile with flag 5.
			CommandPacket.localSongs = new ArrayList<String>();
			packet = new Packet();
			packet.setFlag(6);
			sendPacketWithData(1, 1, session.buildQueryRequest(), packet);
			CommandPacket.mobileSongs = new ArrayList<String>();
			packet = new Packet();
			packet.setFlag(5);
			sendPacketWithData(1, 1, session.buildQueryRequest(), packet);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.local_file_add:
			// Only a mobile selection passes, and it is sent with command 34 and target 6.
			if(fileType == 5){
				session.setFileCommand(34, 6, selectedFile);
				packet = new Packet();
				sendPacketWithData(1, 1, session.buildFileRequest(), packet);
				packet = null;
			}else{
				SettingsHelper.getInstance(this).showShortToast(getString(R.string.PleaseSelectAFile));
			}
			break;
		case R.id.local_file_delete:
			// The static list for the selected side is emptied before the request. The adapter
			// only gets the new list in a later type 34 reply.
			switch(fileType){
			case 6:
				CommandPacket.localSongs = new ArrayList<String>();
				break;
			case 5:
				CommandPacket.mobileSongs = new ArrayList<String>();
				break;
			}
			session.setFileCommand(35, fileType, selectedFile);
			packet = new Packet();
			// The request is only sent when CommandPacket.fileName holds non-empty text.
			if(CommandPacket.fileName != null && !CommandPacket.fileName.equals("")){
				sendPacketWithData(1, 1, session.buildFileRequest(), packet);
				packet = null;
			}
			break;
		case R.id.file_button_back:
			finish();
			break;
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_file);
		
		topLayout = (LinearLayout) findViewById(R.id.musicFile_tops);
		bottomLayout = (LinearLayout) findViewById(R.id.musicFile_buttons);
		showLayoutsIfConnected(topLayout, bottomLayout);
		mobileFileList = (ListView)findViewById(R.id.mobile_file_list);
		localFileList = (ListView)findViewById(R.id.local_file_list);
		localFileAddButton = (Button)findViewById(R.id.local_file_add);
		localFileDeleteButton = (Button)findViewById(R.id.local_file_delete);
		backButton = (Button)findViewById(R.id.file_button_back);
		
		mobileFileList.setOnItemClickListener(this);
		localFileList.setOnItemClickListener(this);
		localFileAddButton.setOnClickListener(this);
		localFileDeleteButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		mobileFileAdapter = new TextListAdapter(this, CommandPacket.mobileSongs);
		mobileFileList.setAdapter(mobileFileAdapter);
		mobileFileList.setTag(5);
		localFileAdapter = new TextListAdapter(this, CommandPacket.localSongs);
		localFileList.setAdapter(localFileAdapter);
		localFileList.setTag(6);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every laid-out row is reset to white before the clicked row turns red.
		for(int i = 0; i < parent.getChildCount(); i++){
			((TextView)parent.getChildAt(i)).setTextColor(Color.WHITE);
		}
		((TextView)view).setTextColor(Color.RED);
		switch(parent.getId()){
		case R.id.mobile_file_list:
			fileType = Integer.parseInt(parent.getTag().toString());
			selectedFile =((TextView)view).getText().toString() ;
			Toast.makeText(this,getString(R.string.MobileStorage)+ ((TextView)view).getText().toString(),Toast.LENGTH_SHORT).show();
			break;
		case R.id.local_file_list:
			fileType = Integer.parseInt(parent.getTag().toString());
			selectedFile =((TextView)view).getText().toString() ;
			Toast.makeText(this,getString(R.string.TheLocalStore) + ((TextView)view).getText().toString(),Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
