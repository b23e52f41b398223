/*
 * Drives a remote music player screen. It requests a playlist, a local song list and a mobile song
 * list through the base activity's packet channel, shows the replies in three lists, and sends
 * play, seek, volume, add and delete commands built by one CommandPacket session. Replies arrive
 * in onPacketReceived keyed by packet type 34 to 37 and are read from CommandPacket's static
 * fields, not from the packet, so those fields are state shared with MusicManage. Row clicks
 * record a selection that later button clicks turn into commands, and onStart resets all three
 * lists and queries them again each time the screen starts.
 */
package com.telribex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telribex.R;
import com.telribex.a.TextListAdapter;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.util.SettingsHelper;
import com.telribex.packet.CommandPacket;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

/**
 * One class serves as listener for buttons, list rows, check boxes and both seek bars, and every
 * callback dispatches on the view id.
 */
public class Music extends BaseActivity implements View.OnClickListener, 
								AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener{
	
	private Button listButton1;
	LinearLayout topLayout;
	LinearLayout bottomLayout;
	private Button listButton2;
	private Button listButton3;
	private Button listButton4;
	private Button listButton5;
	private Button refreshButton;
	private Button mobileAddButton;
	private Button localAddButton;
	private Button allDeleteButton;
	private Button deleteButton;
	private ListView mobileMusicList;
	private ListView localMusicList;
	private ListView playMusicList;
	private SeekBar progressSeekBar;
	private SeekBar soundSeekBar;
	private Button leftButton;
	private Button playButton;
	private Button stopButton;
	private Button rightButton;
	private CheckBox orderCheckBox;
	private CheckBox randomCheckBox;
	private CheckBox circulateCheckBox;
	private ImageButton soundButton;
	private Button manageButton;
	private Button backButton;
	private TextView startTimeView;
	private TextView endTimeView;
	
	
	/**
	 * Each adapter starts on the static list current in onCreate and is pointed at newer lists
	 * only through setItems in a type 34 or 35 reply.
	 */
	private TextListAdapter playListAdapter;
	private TextListAdapter localListAdapter;
	private TextListAdapter mobileListAdapter;
	
	/**
	 * Scratch packet for each send; it is created just before the send and set to null after.
	 */
	private Packet packet;
	
	/**
	 * Text of the row last clicked in the playlist view, used by the single delete button.
	 */
	private String selectedPlaylist;
	/**
	 * Text of the row last clicked in the local or mobile list.
	 */
	private String selectedName;
	
	/**
	 * Tag of the list that selectedName came from: 5 for mobile, 6 for local. It stays 0 until a
	 * row is clicked, so both add buttons show the toast until then.
	 */
	private int selectedListType;
	/**
	 * Playlist sent with play, stop, skip and seek commands. It is parsed from the playlist view's
	 * tag on a row click and is separate from CommandPacket.playlistIndex, which the list buttons
	 * set.
	 */
	private int playlistIndex;
	/**
	 * Adapter position of the selected or now-playing song.
	 */
	private int songIndex;
	/**
	 * Starts at 2, so the first play click takes the branch that sends command value 0.
	 */
	private int playState = 2;
	/**
	 * The handlers always call setIndexValueCommand or setFileCommand before the build method they
	 * then send. Query requests take their target from the packet flag instead.
	 */
	CommandPacket session  = new CommandPacket();
	
	@Override
	public final void onPacketReceived(Packet packet) {
		super.onPacketReceived(packet);
		// The reply's data is read from CommandPacket's static fields; the switch only uses the
		// packet type.
		switch (packet.getType()){
		case 34:
			// A list is only replaced when the reply holds rows, so an empty list keeps the rows
			// already shown. The first row's field 0 becomes the view tag, which onItemClick
			// parses into playlistIndex.
			if(CommandPacket.playlistSongs != null && CommandPacket.playlistSongs.size() >0){
				playListAdapter.setItems(CommandPacket.playlistSongs);
				playListAdapter.notifyDataSetChanged();
				playMusicList.setTag(CommandPacket.playlistSongs.get(0)[0]);
			}
			if(CommandPacket.localSongs != null && CommandPacket.localSongs.size() > 0){
				localListAdapter.setItems(CommandPacket.localSongs);
				localListAdapter.notifyDataSetChanged();
			}
			if(CommandPacket.mobileSongs != null && CommandPacket.mobileSongs.size() >0){
				mobileListAdapter.setItems(CommandPacket.mobileSongs);
				mobileListAdapter.notifyDataSetChanged();
			}
			break;
		case 35:
			// After a file change the playlist is cleared (shown empty, as case 34 shows no empty
			// list) and requested again for the playlist stored in playlistIndex.
			CommandPacket.playlistSongs = new ArrayList<String[]>();
			playListAdapter.setItems(CommandPacket.playlistSongs);
			playListAdapter.notifyDataSetChanged();
			packet = new Packet();
			packet.setFlag(CommandPacket.playlistIndex);
			sendPacketWithData(1, 1, session.buildQueryRequest(), packet);
			break;	
		case 36:
			if(CommandPacket.playStatus != null){
				// Element 2 selects the action, and element 1 carries the value for cases 6 and 7.
				switch(CommandPacket.playStatus[2]){
					case 0:
						playButton.setText(getString(R.string.suspended));
						playState = 0;
						break;
					case 1:
						playButton.setText(getString(R.string.play));
						playState = 1;
						break;
					case 2:
						playButton.setText(getString(R.string.play));
						playState = 2;
						progressSeekBar.setProgress(0);
						break;
					case 6:
						// Element 1 is taken as parts per thousand of the bar's max. For example,
						// value 250 gives 250 with max 1000, or 1000 with max 4000. This
						// setProgress calls onProgressChanged with fromUser false, which stores a
						// seek command without sending it.
						int haha = (int) (progressSeekBar.getMax()*(CommandPacket.playStatus[1]/(double)1000));
						progressSeekBar.setProgress(haha);
						break;
					case 7:
						soundSeekBar.setProgress(CommandPacket.playStatus[1]);
						break;
					case 8:
						// The mobile list is emptied and queried again with flag 5, the flag
						// onStart uses for it.
						CommandPacket.mobileSongs = new ArrayList<String>();
						packet = new Packet();
						packet.setFlag(5);
						sendPacketWithData(1, 1, session.buildQueryRequest(), packet);
						break;
				}
			}
			break;
		case 37:
			if(CommandPacket.nowPlaying[0] != null){
				// An empty shown list (just cleared, or a list with no songs) names no playlist to
				// compare with, so nothing is requested then.
				if(CommandPacket.playlistSongs.size() > 0 && !CommandPacket.nowPlaying[0].equals(CommandPacket.playlistSongs.get(0)[0])){
					packet = new Packet();
					// The now-playing reply names another playlist than the one shown, so that playlist's
					// contents are requested; nowPlaying[0] must parse as an int.
					packet.setFlag(Integer.parseInt(CommandPacket.nowPlaying[0]));
					sendPacketWithData(1, 1, session.buildQueryRequest(), packet);
				}
			}
			if(CommandPacket.nowPlaying[0] != null){
				// The max and progress take raw positions from elements 3 and 2, the same units
				// formatTime takes. That is why seek values are rescaled to thousandths elsewhere.
				progressSeekBar.setMax(Integer.parseInt(CommandPacket.nowPlaying[3]));
				progressSeekBar.setProgress(Integer.parseInt(CommandPacket.nowPlaying[2]));
				startTimeView.setText(formatTime(Integer.parseInt(CommandPacket.nowPlaying[2])));
				endTimeView.setText(formatTime(Integer.parseInt(CommandPacket.nowPlaying[3])));
				// Element 1 holds the play state as text, with 0, 1 and 2 giving the same button
				// text and playState as the numeric cases of type 36.
				if(CommandPacket.nowPlaying[1].equals("0")){
					playButton.setText(getString(R.string.suspended));
					playState = 0;
				}
				if(CommandPacket.nowPlaying[1].equals("1")){
					playButton.setText(getString(R.string.play));
					playState = 1;
				}
				if(CommandPacket.nowPlaying[1].equals("2")){
					playButton.setText(getString(R.string.play));
					playState = 2;
					progressSeekBar.setProgress(0);
					startTimeView.setText("00:00");
				}
				// Only the rows currently laid out are checked; songIndex is the row's adapter
				// position, so it stays right once the list scrolls.
				for(int i = 0; i < playMusicList.getChildCount(); i++){
					// A row is matched by its displayed text against element 4.
					if(((TextView)playMusicList.getChildAt(i)).getText().toString().equals(CommandPacket.nowPlaying[4])){
						((TextView)playMusicList.getChildAt(i)).setTextColor(Color.BLUE);
						songIndex = playMusicList.getFirstVisiblePosition() + i;
					}else{
						// Red marks the user's selection, so that row keeps its colour. Other
						// non-matching rows go back to white.
						if(((TextView)playMusicList.getChildAt(i)).getTextColors().getDefaultColor() != Color.RED)
							((TextView)playMusicList.getChildAt(i)).setTextColor(Color.WHITE);
					}
				}
				// The now-playing texts are cleared after use, so the null check above skips a repeated packet
				// until a new now-playing reply arrives.
				for(int i = 0; i< CommandPacket.nowPlaying.length; i++){
					CommandPacket.nowPlaying[i] = null;
				}
			}
			break;
		}
	}
	
	/** format the musics time **/
	private static String formatTime(int position) {
		// The position is divided by 16384 to get whole seconds. For example, 983040 gives 60 s
		// and "01:00", and 59981824 gives 3661 s and "1:01:01". Minutes are shown two-digit only
		// below one hour.
		int sec = (int) (position/16384);
		StringBuilder mFormatBuilder = new StringBuilder();
		Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		int seconds = sec % 60;
		int minutes = (sec / 60) % 60;
		int hours = sec / 3600;
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/** the three play modes exclude each other **/
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one box unchecks the other two. Each setChecked(false) re-enters this method
		// with isChecked false, which does nothing, so there is no loop. Unchecking a box leaves
		// none checked, and no command is sent from here.
		switch(buttonView.getId()){
		case R.id.music_order_play:
			if(isChecked){
				randomCheckBox.setChecked(!isChecked);
				circulateCheckBox.setChecked(!isChecked);
			}
			break;
		case R.id.music_random_play:
			if(isChecked){
				orderCheckBox.setChecked(!isChecked);
				circulateCheckBox.setChecked(!isChecked);
			}
			break;
		case R.id.music_circulate_play:
			if(isChecked){
				randomCheckBox.setChecked(!isChecked);
				orderCheckBox.setChecked(!isChecked);
			}
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_list1:
			// Each list button clears the shown playlist and stores its index in playlistIndex, which
			// later add and delete requests use as the target playlist.
			CommandPacket.playlistSongs = new ArrayList<String[]>();
			playListAdapter.setItems(CommandPacket.playlistSongs);
			playListAdapter.notifyDataSetChanged();
			packet = new Packet();
			// The flag is the button number minus one, so the five buttons query playlists 0 to 4.
			packet.setFlag(0);
			CommandPacket.playlistIndex = 0;
			sendPacketWithData(1, 1, session.buildQueryRequest(), packet);
			packet = null;
			break;
		case R.id.music_list2:
			CommandPacket.playlistSongs = new ArrayList<String[]>();
			playListAdapter.setItems(CommandPacket.playlistSongs);
			playListAdapter.notifyDataSetChanged();
			packet = new Packet();
			packet.setFlag(1);
			CommandPacket.playlistIndex = 1;
			sendPacketWithData(1, 1, session.buildQueryRequest(), packet);
			packet = null;
			break;
		case R.id.music_list3:
			CommandPacket.playlistSongs = new ArrayList<String[]>();
			playListAdapter.setItems(CommandPacket.playlistSongs);
			playListAdapter.notifyDataSetChanged();
			packet = new Packet();
			packet.setFlag(2);
			CommandPacket.playlistIndex = 2;
			sendPacketWithData(1, 1, session.buildQueryRequest(), packet);
			packet = null;
			break;
		case R.id.music_list4:
			CommandPacket.playlistSongs = new ArrayList<String[]>();
			playListAdapter.setItems(CommandPacket.playlistSongs);
			playListAdapter.notifyDataSetChanged();
			packet = new Packet();
			packet.setFlag(3);
			CommandPacket.playlistIndex = 3;
			sendPacketWithData(1, 1, session.buildQueryRequest(), packet);
			packet = null;
			break;
		case R.id.music_list5:
			CommandPacket.playlistSongs = new ArrayList<String[]>();
			playListAdapter.setItems(CommandPacket.playlistSongs);
			playListAdapter.notifyDataSetChanged();
			packet = new Packet();
			packet.setFlag(4);
			CommandPacket.playlistIndex = 4;
			sendPacketWithData(1, 1, session.buildQueryRequest(), packet);
			packet = null;
			break;
		case R.id.mobile_music_refresh:
			// Control value 8 is sent with zero indexes. onStart is then called directly to reset
			// the lists and send the three queries again.
			session.setIndexValueCommand(0x0, 0x0, 8);
			packet = new Packet();
			sendPacketWithData(1, 1, session.buildControlCommand(), packet);
			packet = null;
			this.onStart();
			break;
		case R.id.mobile_music_add:
			// Only a row chosen from the mobile list (tag 5) passes. Selecting a local row sets 6
			// and shows the toast here.
			if(selectedName != null && selectedListType == 5){
				// The target is the playlist last picked with a list button, or 0 after onStart.
				session.setFileCommand(34, CommandPacket.playlistIndex, selectedName);
				packet = new Packet();
				sendPacketWithData(1, 1, session.buildFileRequest(), packet);
				packet = null;
			}else{
				SettingsHelper.getInstance(this).showShortToast(getString(R.string.PleaseSelectAFile));
			}
			break;
		case R.id.local_music_add:
			// Mirrors the mobile add but accepts only a local row (tag 6).
			if(selectedName != null && selectedListType == 6){
				session.setFileCommand(34, CommandPacket.playlistIndex, selectedName);
				packet = new Packet();
				sendPacketWithData(1, 1, session.buildFileRequest(), packet);
				packet = null;
			}else{
				SettingsHelper.getInstance(this).showShortToast(getString(R.string.PleaseSelectAFile));
			}
			break;
		case R.id.play_music_all_delete:
			// One delete request is sent per row, using field 1 trimmed as the name. The loop
			// sleeps 100 ms before each send on the click thread, so 20 rows hold the handler for
			// about 2 s.
			for(int i = 0;i < CommandPacket.playlistSongs.size(); i++){
				String f = CommandPacket.playlistSongs.get(i)[1].trim();
				session.setFileCommand(35, CommandPacket.playlistIndex, f);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				packet = new Packet();
				sendPacketWithData(1, 1, session.buildFileRequest(), packet);
				packet = null;
			}
			break;
		case R.id.play_music_delete:
			// A playlist row must have been clicked and the list must hold rows. The displayed row
			// text is sent as the name.
			if(selectedPlaylist != null && CommandPacket.playlistSongs.size() > 0){
				session.setFileCommand(35, CommandPacket.playlistIndex, selectedPlaylist);
				packet = new Packet();
				sendPacketWithData(1, 1, session.buildFileRequest(), packet);
				packet = null;
			}else{
				SettingsHelper.getInstance(this).showShortToast(getString(R.string.PleaseSelectAFile));
			}
			break;
		// Previous, stop and next send the current playlist and song index with command values 3,
		// 2 and 4.
		case R.id.music_left:
			session.setIndexValueCommand(playlistIndex, songIndex, 3);
			packet = new Packet();
			sendPacketWithData(1, 1, session.buildControlCommand(), packet);
			packet = null;
			break;
		case R.id.music_play:
			// With playState 0 the play button sends value 1. With state 1 or 2 it sends value 0
			// with the same indexes.
			if(playState == 0){
				session.setIndexValueCommand(playlistIndex, songIndex, 1);
				packet = new Packet();
				sendPacketWithData(1, 1, session.buildControlCommand(), packet);
				packet = null;
			}else if(playState == 1 || playState == 2){
				if(playlistIndex >= 0 &&  songIndex >= 0 && playlistIndex < 5){
					session.setIndexValueCommand(playlistIndex, songIndex, 0);
					packet = new Packet();
					sendPacketWithData(1, 1, session.buildControlCommand(), packet);
					packet = null;
				}else{
					session.setIndexValueCommand(playlistIndex, songIndex, 0);
					packet = new Packet();
					sendPacketWithData(1, 1, session.buildControlCommand(), packet);
					packet = null;
				}
			}
			
			break;
		case R.id.music_stop:
			session.setIndexValueCommand(playlistIndex, songIndex, 2);
			packet = new Packet();
			sendPacketWithData(1, 1, session.buildControlCommand(), packet);
			packet = null;
			break;
		case R.id.music_right:
			session.setIndexValueCommand(playlistIndex, songIndex, 4);
			packet = new Packet();
			sendPacketWithData(1, 1, session.buildControlCommand(), packet);
			packet = null;
			break;
		case R.id.music_manage:
			// When MusicManage finishes, this activity's onStart runs again and reloads all three
			// lists.
			Intent intent = new Intent();
			intent.setClass(this, MusicManage.class);
			startActivity(intent);
			break;
		case R.id.music_button_back:
			finish();
			break;
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);
		
		listButton1 = (Button)findViewById(R.id.music_list1);
		listButton2 = (Button)findViewById(R.id.music_list2);
		listButton3 = (Button)findViewById(R.id.music_list3);
		listButton4 = (Button)findViewById(R.id.music_list4);
		listButton5 = (Button)findViewById(R.id.music_list5);
		
		topLayout = (LinearLayout) findViewById(R.id.music_tops);
		bottomLayout = (LinearLayout) findViewById(R.id.music_buttons);
		showLayoutsIfConnected(topLayout, bottomLayout);
		refreshButton = (Button)findViewById(R.id.mobile_music_refresh);
		mobileAddButton = (Button)findViewById(R.id.mobile_music_add);
		localAddButton = (Button)findViewById(R.id.local_music_add);
		allDeleteButton = (Button)findViewById(R.id.play_music_all_delete);
		deleteButton = (Button)findViewById(R.id.play_music_delete);
		mobileMusicList = (ListView)findViewById(R.id.mobile_music_list);
		localMusicList = (ListView)findViewById(R.id.local_music_list);
		playMusicList = (ListView)findViewById(R.id.play_music_list);
		progressSeekBar = (SeekBar)findViewById(R.id.seekBar);
		soundSeekBar = (SeekBar)findViewById(R.id.music_sound_seekBar);
		leftButton = (Button)findViewById(R.id.music_left);
		playButton = (Button)findViewById(R.id.music_play);
		stopButton = (Button)findViewById(R.id.music_stop);
		rightButton = (Button)findViewById(R.id.music_right);
		orderCheckBox = (CheckBox)findViewById(R.id.music_order_play);
		randomCheckBox = (CheckBox)findViewById(R.id.music_random_play);
		circulateCheckBox = (CheckBox)findViewById(R.id.music_circulate_play);
		soundButton = (ImageButton)findViewById(R.id.music_sound);
		manageButton = (Button)findViewById(R.id.music_manage);
		backButton = (Button)findViewById(R.id.music_button_back);
		startTimeView = (TextView)findViewById(R.id.startTime);
		endTimeView = (TextView)findViewById(R.id.endTime);
		
		// The progress bar counts thousandths until a now-playing reply sets its max to the song
		// length. Volume spans 0 to 100. The listeners are attached later, so these initial values
		// send nothing.
		progressSeekBar.setMax(1000);
		soundSeekBar.setMax(100);
		soundSeekBar.setProgress(50);
		
		listButton1.setOnClickListener(this);
		listButton2.setOnClickListener(this);
		listButton3.setOnClickListener(this);
		listButton4.setOnClickListener(this);
		listButton5.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		mobileAddButton.setOnClickListener(this);
		localAddButton.setOnClickListener(this);
		allDeleteButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		mobileMusicList.setOnItemClickListener(this);
		localMusicList.setOnItemClickListener(this);
		playMusicList.setOnItemClickListener(this);
		progressSeekBar.setOnSeekBarChangeListener(this);
		soundSeekBar.setOnSeekBarChangeListener(this);
		orderCheckBox.setOnCheckedChangeListener(this);
		randomCheckBox.setOnCheckedChangeListener(this);
		circulateCheckBox.setOnCheckedChangeListener(this);
		leftButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		soundButton.setOnClickListener(this);
		manageButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		// onCreate runs before onStart, which replaces the static lists. The adapters only see the
		// new lists through setItems in a reply.
		playListAdapter = new TextListAdapter(this, CommandPacket.playlistSongs);
		playMusicList.setAdapter(playListAdapter);
		// With no rows the tag is the integer 0, which onItemClick still parses as playlist 0.
		if(CommandPacket.playlistSongs.size()>0)
		playMusicList.setTag(CommandPacket.playlistSongs.get(0)[0]);
		else
			playMusicList.setTag(0);
		localListAdapter = new TextListAdapter(this, CommandPacket.localSongs);
		localMusicList.setAdapter(localListAdapter);
		// These tags become selectedListType and match the query flags 6 and 5 used for the same
		// lists.
		localMusicList.setTag(6);
		mobileListAdapter = new TextListAdapter(this, CommandPacket.mobileSongs);
		mobileMusicList.setAdapter(mobileListAdapter);
		mobileMusicList.setTag(5);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows other than the blue now-playing one are reset to white, then the clicked row turns
		// red, even if it was blue.
		for(int i = 0; i < parent.getChildCount(); i++){
			if(((TextView)parent.getChildAt(i)).getTextColors().getDefaultColor() != Color.BLUE)
			((TextView)parent.getChildAt(i)).setTextColor(Color.WHITE);
		}
		((TextView)view).setTextColor(Color.RED);
		switch(parent.getId()){
		case R.id.local_music_list:
			selectedListType = Integer.parseInt(parent.getTag().toString());
			selectedName = ((TextView)view).getText().toString();
			Toast.makeText(this, getString(R.string.localList) + ((TextView)view).getText().toString(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.mobile_music_list:
			selectedListType = Integer.parseInt(parent.getTag().toString());
			selectedName = ((TextView)view).getText().toString();
			Toast.makeText(this, getString(R.string.mobileDevice) + ((TextView)view).getText().toString(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.play_music_list:
			// The tag is either the integer 0 or field 0 of the first row, and must parse as an
			// int.
			playlistIndex = (Integer.parseInt(parent.getTag().toString()));
			// Position is the adapter index, which is also the value sent as the song index.
			songIndex = position;
			selectedPlaylist = ((TextView)view).getText().toString();
			Toast.makeText(this, getString(R.string.playlist) + ((TextView)view).getText().toString(), Toast.LENGTH_SHORT).show();
			break;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Both bars store a command on every change, including programmatic ones. Only changes
		// with fromUser true are sent.
		switch(seekBar.getId()){
		case R.id.seekBar:
			if(seekBar.getMax() != 1000){
				// The position is rescaled to thousandths of the bar. For example, progress 1500
				// with max 6000 becomes 250.
				progress = (int) ( ( (double)progress/seekBar.getMax() ) * 1000);
			}
			session.setIndexValueCommand(playlistIndex, progress, 6);
			break;
		case R.id.music_sound_seekBar:
			// Volume reuses the index-value command with playlistIndex and the raw 0 to 100
			// progress.
			session.setIndexValueCommand(playlistIndex, progress, 7);
			break;
		}
		if(fromUser){
			packet = new Packet();
			sendPacketWithData(1, 1, session.buildControlCommand(), packet);
			packet = null;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// All three lists are reset before being requested, and playlistIndex is returned to playlist 0
		// to match the first query.
		CommandPacket.playlistSongs = new ArrayList<String[]>();
		CommandPacket.localSongs = new ArrayList<String>();
		CommandPacket.mobileSongs = new ArrayList<String>();
		// Queries go out for flags 0, 5 and 6 in that order, and the replies are handled as type
		// 34 in onPacketReceived.
		packet = new Packet();
		packet.setFlag(0);
		CommandPacket.playlistIndex = 0;
		sendPacketWithData(1, 1, session.buildQueryRequest(), packet);
		packet = null;
		packet = new Packet();
		packet.setFlag(5);
		sendPacketWithData(1, 1, session.buildQueryRequest(), packet);
		packet = null;
		packet = new Packet();
		packet.setFlag(6);
		sendPacketWithData(1, 1, session.buildQueryRequest(), packet);
		packet = null;
	}
}
