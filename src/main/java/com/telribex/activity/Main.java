/*
 * Main screen of a home control app that sends commands to a remote system and opens the app's
 * other screens. Click handlers either send encoded packets through the inherited
 * sendPacketWithData or start another activity with FLAG_ACTIVITY_CLEAR_TOP. On a packet of type
 * 30, four status labels are coloured from two static SettingsPacket values. Device names and ids
 * come from DataStore.deviceMap at creation into static arrays. Text collected by a(ArrayList) is
 * matched against those names by a(result), and a matching phrase sends an on or off command for
 * that device.
 */
package com.telribex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.AppConfig;
import com.telribex.common.BaseActivity;
import com.telribex.util.SettingsHelper;
import com.telribex.net.DataStore;
import com.telribex.packet.FileRecord;
import com.telribex.packet.Packet2;
import com.telribex.packet.SessionPacket;
import com.telribex.packet.SettingsPacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class Main extends BaseActivity implements OnClickListener, com.iflytek.ui.c{
	LinearLayout topLayout;
	LinearLayout buttonLayout;
	LinearLayout backgroundLayout;
	TextView statusText1;
	TextView statusText2;
	TextView statusText3;
	TextView statusText4;
	TextView infoText1;
	TextView infoText2;
	TextView infoText3;
	TextView infoText4;
	Button btnVideo;
	Button btnDevice1;
	Button btnDevice2;
	Button btnDevice3;
	Button btnScene;
	Button btnTimeType;
	Button btnDefense;
	Button btnAlarm;
	Button btnMusic;
	Button btnSystem;
	Button btnExit;
	Button quickButton1, quickButton2, quickButton3, quickButton4;
	private Button voiceButton;
	 /**
	  * Built in onCreate with the app_id string, which must happen before voiceControl uses it.
	  */
	 private com.iflytek.ui.b voiceDialog;
	/**
	 * Static, so the device list outlives this activity and is shared by every Main instance;
	 * index k in deviceNames and deviceIds refers to the same record.
	 */
	private static String[] deviceNames = new String[128];
	private static int[] deviceIds = new int[128];
	/**
	 * Number of valid leading entries in the two arrays; the phrase matching in a(result) only
	 * reads indices below it.
	 */
	private static int deviceCount=0;

	/**
	 * Copies each record of DataStore.deviceMap into the arrays in the map's iteration order, from
	 * index 0. When the map is empty nothing is written, so earlier contents and deviceCount stay
	 * as they were.
	 */
	private static void loadDevices() {
		Map<?, FileRecord> map =DataStore.deviceMap;
		if (map.size() > 0) {
			// The arrays start at 128 slots and are replaced only when the map is larger. A
			// smaller map reuses them, and entries past deviceCount are left in place but never
			// read.
			if (map.size() > deviceIds.length) {
				deviceIds = new int[map.size()];
				deviceNames = new String[map.size()];
			}
			int i = 0;
			Iterator<FileRecord> iterator = 
					map.values().iterator();
			while (iterator.hasNext()) {
				FileRecord dev =iterator.next();
				// The id sent with device commands is the record's id, paired with its
				// device name as the spoken name.
				deviceIds[i] = dev.getId();
				deviceNames[i] = dev.getDeviceName();
				System.out.println("*****  DeviceName: "+deviceNames[i]+"DeviceID: "+deviceIds[i]);
				i++;
			}
			deviceCount=i;
		}

	}
	    /**
	     * Static text shared by the two a(...) methods: a(ArrayList) sets it and a(result) reads
	     * it and then resets it to empty.
	     */
	    private static String recognizedText="";

  
	    /**
	     * Runs once the window exists, so getWindow().setType can change the attached window to
	     * TYPE_KEYGUARD; onKeyDown checks for KEYCODE_HOME as well as BACK.
	     */
	    @Override 
	    public void onAttachedToWindow() 
	    { 
	         super.onAttachedToWindow(); 
	         getWindow().setType(
	                                     WindowManager.LayoutParams.TYPE_KEYGUARD);
	    } 

	    /** 设置设备开关的状态颜色
	     * 
	     * @param state
	     *            0:关闭状态 1：开打状态
	     * @param viewOn
	     *            开打状态按钮
	     * @param viewOff
	     *            关闭状态按钮
	     */
	    private static void updateStatusColors(int state, TextView viewOn,

	    		TextView viewOff) {

	    	// Codes 2 and 4 use the des_texthun drawable instead of green, on viewOn and viewOff
	    	// respectively. Any code other than 0 to 4 leaves both views unchanged.
	    	switch (state) {
	    	case 0:
	    		viewOn.setBackgroundColor(Color.rgb(150, 152, 150));
	    		viewOff.setBackgroundColor(Color.rgb(150, 152, 150));

	    		break;
	    	case 1:
	    		viewOn.setBackgroundColor(Color.rgb(19, 235, 3));
	    		viewOff.setBackgroundColor(Color.rgb(150, 152, 150));

	    		break;

	    	case 2:
	    		viewOn.setBackgroundResource(R.drawable.des_texthun);
	    		viewOff.setBackgroundColor(Color.rgb(150, 152, 150));

	    		break;

	    	case 3:
	    		viewOff.setBackgroundColor(Color.rgb(19, 235, 3));
	    		viewOn.setBackgroundColor(Color.rgb(150, 152, 150));

	    		break;

	    	case 4:
	    		viewOff.setBackgroundResource(R.drawable.des_texthun);
	    		viewOn.setBackgroundColor(Color.rgb(150, 152, 150));

	    		break;

	    	}
	    }
	    /**
	     * The command and device id go into a FileRecord through setRange, and its
	     * buildDigestRequest bytes are sent. a(result) passes 0x11 for a phrase with "开" and 0x12
	     * for one with "关".
	     */
	    private void sendDeviceCommand(int command,int deviceID){
		Packet pack = new Packet();
		FileRecord dev = new FileRecord();
		dev.setRange(command, deviceID);
		byte[] data = dev.buildDigestRequest();
		sendPacketWithData(1, 1, data, pack);
	    }
	    /**
	     * Same send path as sendDeviceCommand, but the bytes come from a SessionPacket holding 12
	     * and the given command.
	     */
	    private void sendModeCommand(int command) {
		Packet pack = new Packet();
		SessionPacket sp = new SessionPacket();
		sp.setValues(12, command);
		byte[] data = sp.encode();
		sendPacketWithData(1, 1, data, pack);
	    }
	@Override 
	protected void onResume() { 
	    super.onResume(); 
	    // Sends the same request 13 as the end of onCreate, so on a first start it goes out twice,
	    // then again on every return to this screen.
	    Packet pack1 = new Packet();
	    Packet2 request1=new Packet2();
	    request1.initRequest(13);
	    sendPacketWithData(1, 1, request1.toBytes(), pack1);
	} 
	@Override
	protected void onStart() {
		super.onStart();
		 
	}

	@Override
	public final void onPacketReceived(Packet packet) {
		super.onPacketReceived(packet);

		// Only type 30 is handled here. versionMajor drives the first label pair and versionMinor
		// the second, each read through the 0 to 4 codes of updateStatusColors.
		switch (packet.getType()) { // check type
		case 30:
			updateStatusColors(SettingsPacket.versionMajor, statusText1,
					statusText2);
			updateStatusColors(SettingsPacket.versionMinor, statusText3,
					statusText4);
			break;
		}
	}
	@Override
	public void onClick(View v) {
		 
		// One intent is built for every click, but only the navigation cases use it. The four
		// quick buttons send mode commands 1, 0, 1001 and 1000 instead.
		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		switch (v.getId()) {

		case R.id.main_button01:
			sendModeCommand(1);
			break;
		case R.id.main_button02:
			sendModeCommand(0);
			break;
		case R.id.main_button03:
			sendModeCommand(1001);
			break;
		case R.id.main_button04:
			sendModeCommand(1000);
			break;

		/*
		 * Main主界面按钮
		 */

		// 操作监控
		case R.id.Main_Button01:
			i.setClass(Main.this, Video.class);
			startActivity(i);
			break;

		// 灯光控制
		case R.id.Main_Button02:
			i.setClass(Main.this, Device.class);
			// Device is opened with an "LCES" extra of 1, 2 or 3, depending on the button; Scene
			// gets 4.
			i.putExtra("LCES", 1);
			startActivity(i);
			break;

		// 安防控制
		case R.id.Main_Button03:
			i.setClass(Main.this, Device.class);
			i.putExtra("LCES", 2);
			startActivity(i);
			break;

		// 家电控制
		case R.id.Main_Button04:
			i.setClass(Main.this, Device.class);
			i.putExtra("LCES", 3);
			startActivity(i);
			break;

		// 场景模式
		case R.id.Main_Button05:
			i.setClass(Main.this, Scene.class);
			i.putExtra("LCES", 4);
			startActivity(i);
			break;

		// 定时情景
		case R.id.Main_Button06:
			i.setClass(Main.this, TimeType.class);
			startActivity(i);
			break;

		// 布防模式
		case R.id.Main_Button07:
			
			i.setClass(Main.this, Defense.class);
			startActivity(i);
			break;

		// 报警设置
		case R.id.Main_Button08:
			i.setClass(Main.this,Alarm.class);
			startActivity(i);
			break;

		// 背景音乐
		case R.id.Main_Button09:
			i.setClass(Main.this, Music.class);
			startActivity(i);
			break;

		// 系统设置
		case R.id.Main_Button10:
			// Only a user level above 0 may open system settings. A value of 0 or less shows a
			// permission toast instead.
			if(AppConfig.userLevel>0){
				i.setClass(this,SystemMain.class);
				startActivity(i);
			}
			else{
				 SettingsHelper.getInstance(this).showShortToast(getString(R.string.TheUserDoesNotHavePermissions));
			}
			break;
                case R.id.main_button_voice_control:
            voiceControl();
		   break;
	        // 退出系统
		case R.id.main_button_exit:
	            // DataStore is cleared before finish(), so the static device arrays here still
	            // hold the old names until loadDevices runs again.
	            DataStore.clearAll();
			finish();
			break;
		default:
			break;
			
		}
	}

	 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main); 

            // The dialog is created and handed this activity before any view lookup, so the a(...)
            // callbacks of this class are in place before the voice button can be pressed.
            voiceDialog=new com.iflytek.ui.b(this, "appid=" + getString(R.string.app_id));
            voiceDialog.a(this);

            topLayout = (LinearLayout) findViewById(R.id.main_tops);
            buttonLayout  = (LinearLayout) findViewById(R.id.main_buttons);

            showLayoutsIfConnected(topLayout, buttonLayout);

            backgroundLayout = (LinearLayout) findViewById(R.id.main_bgd);
            statusText1 = (TextView) findViewById(R.id.main_text01);
            statusText2 = (TextView) findViewById(R.id.main_text02);
            statusText3 = (TextView) findViewById(R.id.main_text03);
            statusText4 = (TextView) findViewById(R.id.main_text04);
            infoText1 = (TextView) findViewById(R.id.main_textview01);
            infoText2 = (TextView) findViewById(R.id.main_textview02);
            infoText3 = (TextView) findViewById(R.id.main_textview03);
            infoText4 = (TextView) findViewById(R.id.main_textview04);
            // The labels start in the same grey that updateStatusColors uses for code 0, until a
            // type 30 packet arrives.
            statusText1.setBackgroundColor(Color.rgb(150, 152, 150));
            statusText2.setBackgroundColor(Color.rgb(150, 152, 150));
            statusText3.setBackgroundColor(Color.rgb(150, 152, 150));
            statusText4.setBackgroundColor(Color.rgb(150, 152, 150));
            quickButton1 = (Button) findViewById(R.id.main_button01);
            quickButton2 = (Button) findViewById(R.id.main_button02);
            quickButton3 = (Button) findViewById(R.id.main_button03);
            quickButton4 = (Button) findViewById(R.id.main_button04);
            quickButton1.setOnClickListener(this);
            quickButton2.setOnClickListener(this);
            quickButton3.setOnClickListener(this);
            quickButton4.setOnClickListener(this);
            
            voiceButton=(Button)findViewById(R.id.main_button_voice_control);
            voiceButton.setOnClickListener(this);

            btnVideo = (Button) findViewById(R.id.Main_Button01);
            btnDevice1 = (Button) findViewById(R.id.Main_Button02);
            btnDevice2 = (Button) findViewById(R.id.Main_Button03);
            btnDevice3 = (Button) findViewById(R.id.Main_Button04);
            btnScene = (Button) findViewById(R.id.Main_Button05);
            btnTimeType = (Button) findViewById(R.id.Main_Button06);
            btnDefense = (Button) findViewById(R.id.Main_Button07);
            btnAlarm = (Button) findViewById(R.id.Main_Button08);
            btnMusic = (Button) findViewById(R.id.Main_Button09);
            btnSystem = (Button) findViewById(R.id.Main_Button10);
            btnExit        = (Button) findViewById(R.id.main_button_exit);
            btnVideo.setOnClickListener(this);
            btnDevice1.setOnClickListener(this);
            btnDevice2.setOnClickListener(this);
            btnDevice3.setOnClickListener(this);
            btnScene.setOnClickListener(this);
            btnTimeType.setOnClickListener(this);
            btnDefense.setOnClickListener(this);
            btnAlarm.setOnClickListener(this);
            btnMusic.setOnClickListener(this);
            btnSystem.setOnClickListener(this);
            btnExit.setOnClickListener(this);
            
			// All ten Main_Button views get the same size w = swidth / 5 * 4 / 5 - 1, in integer
			// math from left to right. For a width of 1080 this gives 216, 864, 172 (172.8 cut
			// down) and then 171. The exit button keeps its layout size.
			int swidth = SettingsHelper.getInstance(this).getScreenWidth();
	
			// 设置底部每个按钮的尺寸
			int w = swidth / 5 * 4/5 -1;
			setButtonSize(btnVideo,w);
			setButtonSize(btnDevice1,w);
			setButtonSize(btnDevice2,w);
			setButtonSize(btnDevice3,w);
			setButtonSize(btnScene,w);
        
			setButtonSize(btnTimeType,w);
			setButtonSize(btnDefense,w);
			setButtonSize(btnAlarm,w);
			setButtonSize(btnMusic,w);
			setButtonSize(btnSystem,w);

            Packet pack = new Packet();
    	    Packet2 request=new Packet2();
    	    request.initRequest(13);
    	    sendPacketWithData(1, 1, request.toBytes(), pack);
    	    // Runs only here, not in onResume, so the name list reflects DataStore.deviceMap as it
    	    // was when this activity was created.
    	    loadDevices();
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first press of BACK or HOME calls exitApp and then ends the whole process. Repeats,
		// where getRepeatCount is above 0, and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			SettingsHelper.getInstance(this).exitApp();
			android.os.Process.killProcess(android.os.Process.myPid());

		}
		if (keyCode == KeyEvent.KEYCODE_HOME
				&& event.getRepeatCount() == 0) {
			SettingsHelper.getInstance(this).exitApp();
			android.os.Process.killProcess(android.os.Process.myPid());

		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Works only when result is null; any non-null result is ignored and recognizedText is kept.
     * The text is first checked for a light-wide request, which only shows a toast, and then
     * matched against device names.
     */
    @Override
    public final void a(com.iflytek.d.d result)
    {
            if(result==null){
                    String phrase = recognizedText;
                    System.out.println("temp is :"+phrase);
                    boolean unhandled=true;
                    // A phrase with "灯" and either "全" or "所有" plus "开" is rejected with a toast.
                    // The "关" branch below is reached only if this one fails.
                    if((phrase.contains("灯") && phrase.contains("全") && phrase.contains("开")) || (phrase.contains("灯") && phrase.contains("所有") && phrase.contains("开"))){

                            unhandled=false;
                            Toast.makeText(getApplicationContext(),"主界面不支持全开、全关！",Toast.LENGTH_LONG).show();
                    }

                    else if((phrase.contains("灯") && phrase.contains("全") && phrase.contains("关")) || (phrase.contains("灯") && phrase.contains("所有") && phrase.contains("关"))){
                            unhandled=false;
                            Toast.makeText(getApplicationContext(),"主界面不支持全开、全关！",Toast.LENGTH_LONG).show();
                    }

                    if(unhandled){

                            // An empty phrase skips the device loop, so unhandled stays true and
                            // the "say a correct command" toast is shown.
                            if(phrase.length()>0){
                                    // Devices are tried in load order and the first name found in
                                    // the phrase wins, because unhandled turns false after a match. If
                                    // two names overlap, the earlier device is the one controlled.
                                    for(int k =0;k<deviceCount;k++){

                                            if(unhandled){
                                                    // Both checks run in the same pass. "开" and "关" are
                                                    // looked for outside the device name and the word
                                                    // "开关" (switch), so such a phrase gets one command.
                                                    String rest = phrase.replace(deviceNames[k],"").replace("开关","");
                                                    // rest has the device name removed, so the phrase
                                                    // check is what shows the device was named. For a
                                                    // device "客厅灯", "打开客厅灯" leaves "打开" and sends 0x11,
                                                    // but "客厅灯开关" leaves "" and sends nothing.
                                                    if(rest.contains("开") && phrase.contains(deviceNames[k])){
                                                            System.out.println("开"+deviceNames[k]);
                                                            sendDeviceCommand(0x11,deviceIds[k]);
                                                            unhandled=false;
                                                    }

                                                    if(rest.contains("关") && phrase.contains(deviceNames[k])){
                                                            System.out.println("关"+deviceNames[k]);
                                                            sendDeviceCommand(0x12,deviceIds[k]);
                                                            unhandled=false;
                                                    }

                                            }

                                    }
                            }


                            if(unhandled)
                                    Toast.makeText(getApplicationContext(),"请您说出正确的控制指令！",Toast.LENGTH_LONG).show();
                    }
                    // Reset after every null-result pass, handled or not, so the next pass works
                    // only on newly collected text.
                    recognizedText="";
            }
    }
    /** 语音控制*/
    private void voiceControl() {
        // Needs voiceDialog from onCreate. The dialog is given "sms" and the rate16k constant
        // through its a(...) setters, then shown.
        voiceDialog.a("sms");
        voiceDialog.a(com.iflytek.d.c.rate16k);
        voiceDialog.show();
    }
	@Override
public final void a(ArrayList resultList) {
        // Joins the a field of each list element in order, with no separator, and replaces
        // recognizedText rather than adding to it. An empty list sets it to "".
        StringBuilder sb = new StringBuilder();
        for(com.iflytek.d.a word: (ArrayList<com.iflytek.d.a>) resultList)
        {
                sb.append(word.a);
        }

        recognizedText=sb.toString();
}
}
