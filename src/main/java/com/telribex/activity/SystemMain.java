/*
 * Shows the system management menu, a grid of twelve buttons that each open a settings or
 * management screen, plus an exit button that closes the menu. onCreate binds every button to this
 * activity's onClick and gives all twelve one size, derived from the screen width. Three of the
 * buttons open the same device management screen and differ only in the mode number they pass in
 * the "EquipmentManage" extra. None of the screens it opens are asked for a result.
 */
package com.telribex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telribex.R;
import com.telribex.common.BaseActivity;
import com.telribex.util.SettingsHelper;

public class SystemMain extends BaseActivity implements View.OnClickListener
{
	private LinearLayout topLayout;
	private LinearLayout buttonLayout;	
	
	private Button exitButton;
	private Button systemSetButton01;
	private Button systemSetButton02;
    private Button systemSetButton03;
    private Button systemSetButton04;
    private Button systemSetButton05;
    private Button systemSetButton06;
    private Button systemSetButton07;
    private Button systemSetButton08;
    private Button systemSetButton09;
    private Button systemSetButton10;
    private Button systemSetButton11;
    private Button systemSetButton12;
    

    public void onClick(View v)
    {
    	// One Intent is made for every click before the switch. The exit case and any unmatched
    	// view id do not use it.
    	Intent intent = new Intent();
    	switch (v.getId()) {
    	case R.id.systemSet_Button01:
    		intent.setClass(this, SystemSet.class);
    		this.startActivity(intent);
    		break;
    	case R.id.systemSet_Button02:
    		intent.setClass(this, DeviceManage.class);
    		//the flag of equiment  mode 
    		intent.putExtra("EquipmentManage", 1);
    		this.startActivity(intent);
    		break;
    	case R.id.systemSet_Button03:
    		intent.setClass(this, DeviceManage.class);
    		//the flag of equiment  mode
    		intent.putExtra("EquipmentManage", 2);
    		this.startActivity(intent);
    		break;
    	case R.id.systemSet_Button04:
    		intent.setClass(this, DeviceManage.class);
    		//the flag of equiment  mode
    		intent.putExtra("EquipmentManage", 3);
    		this.startActivity(intent);
    		break;
    	case R.id.systemSet_Button05:
    		intent.setClass(this, Room.class);
    		this.startActivity(intent);
    		break;
    	case R.id.systemSet_Button06:
    		intent.setClass(this, Logs.class);
    		this.startActivity(intent);
    		break;
    	case R.id.systemSet_Button07:
    		intent.setClass(this, DefenseManage.class);
    		this.startActivity(intent);
    		break;
    	case R.id.systemSet_Button08:
    		intent.setClass(this, User.class);
    		this.startActivity(intent);
    		break;
    	case R.id.systemSet_Button09:
    		intent.setClass(this, Phone.class);
    		this.startActivity(intent);
    		break;
    	case R.id.systemSet_Button10:
    		intent.setClass(this, Terminal.class);
    		this.startActivity(intent);
    		break;
    	case R.id.systemSet_Button11:
    		intent.setClass(this, RemeCtl.class);
    		this.startActivity(intent);
    		break;
    	case R.id.systemSet_Button12:
    		intent.setClass(this, BackgroundSet.class);
    		this.startActivity(intent);
    		break;
    	// Closing this activity returns to whatever screen started the menu.
    	case R.id.system_exit:
    		finish();
    		break;
    	}
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.activity_system_main);

    	topLayout = (LinearLayout) findViewById(R.id.system_manage_tops);
        buttonLayout = (LinearLayout) findViewById(R.id.system_manage_buttons);
        // Both layouts are passed to the base class helper right after the view is inflated,
        // before any button is looked up.
        showLayoutsIfConnected(topLayout, buttonLayout);
        
    	exitButton = (Button) this.findViewById(R.id.system_exit);
    	systemSetButton01 = (Button) this.findViewById(R.id.systemSet_Button01);
    	systemSetButton02 = (Button) this.findViewById(R.id.systemSet_Button02);
        systemSetButton03 = (Button) this.findViewById(R.id.systemSet_Button03);
        systemSetButton04 = (Button) this.findViewById(R.id.systemSet_Button04);
        systemSetButton05 = (Button) this.findViewById(R.id.systemSet_Button05);
        systemSetButton06 = (Button) this.findViewById(R.id.systemSet_Button06);
        systemSetButton07 = (Button) this.findViewById(R.id.systemSet_Button07);
        systemSetButton08 = (Button) this.findViewById(R.id.systemSet_Button08);
        systemSetButton09 = (Button) this.findViewById(R.id.systemSet_Button09);
        systemSetButton10 = (Button) this.findViewById(R.id.systemSet_Button10);
        systemSetButton11 = (Button) this.findViewById(R.id.systemSet_Button11);
        systemSetButton12 = (Button) this.findViewById(R.id.systemSet_Button12);
    
        
        // Every button, exit included, shares this activity as its listener. onClick tells them
        // apart by view id, so a new button needs both a listener here and a case there.
        exitButton.setOnClickListener(this);
        systemSetButton01.setOnClickListener(this);
        systemSetButton02.setOnClickListener(this);
        systemSetButton03.setOnClickListener(this);
        systemSetButton04.setOnClickListener(this);
        systemSetButton05.setOnClickListener(this);
        systemSetButton06.setOnClickListener(this);
        systemSetButton07.setOnClickListener(this);
        systemSetButton08.setOnClickListener(this);
        systemSetButton09.setOnClickListener(this);
        systemSetButton10.setOnClickListener(this);
        systemSetButton11.setOnClickListener(this);
        systemSetButton12.setOnClickListener(this);
        
        
        // Integer division runs left to right, so the width is first cut to a sixth, then taken
        // four times, then split six ways, and finally one is subtracted. For example, a width of
        // 1280 gives 1280/6 = 213, 213*4 = 852, 852/6 = 142 and 142-1 = 141.
        int buttonSize = (SettingsHelper.getInstance(this).getScreenWidth() / 6 * 4 / 6) - 1;
		
        // The same size goes to all twelve menu buttons so the grid stays uniform. The exit button
        // is not resized.
        setButtonSize(systemSetButton01, buttonSize);
        setButtonSize(systemSetButton02, buttonSize);
        setButtonSize(systemSetButton03, buttonSize);
        setButtonSize(systemSetButton04, buttonSize);
        setButtonSize(systemSetButton05, buttonSize);
        setButtonSize(systemSetButton06, buttonSize);
        setButtonSize(systemSetButton07, buttonSize);
        setButtonSize(systemSetButton08, buttonSize);
        setButtonSize(systemSetButton09, buttonSize);
        setButtonSize(systemSetButton10, buttonSize);
        setButtonSize(systemSetButton11, buttonSize);
        setButtonSize(systemSetButton12, buttonSize);
	}
}
