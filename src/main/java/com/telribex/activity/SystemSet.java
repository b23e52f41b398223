/*
 * Shows the host's address and software version, lets the user edit four server parameters held in
 * static fields of ServerStatusPacket, and sends backup, restore and settings requests through
 * sendPacketWithData. onCreate fills the views from those statics, and onPacketReceived fills them
 * again when a packet of type 25 arrives. On confirm, onClick reads the clock into the shared
 * year-to-second fields, then checks and parses the four inputs and writes them back to the
 * statics. It then sends two packets: the parameters, and a "date time" string taken from the date
 * and time button texts.
 */
package com.telribex.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.AppConfig;
import com.telribex.common.BaseActivity;
import com.telribex.packet.BackupPacket;
import com.telribex.packet.ServerHost;
import com.telribex.packet.ServerStatusPacket;
import com.telribex.util.SettingsHelper;

import java.util.Calendar;

public class SystemSet extends BaseActivity
	implements View.OnClickListener 
{
  private LinearLayout topLayout;
  private LinearLayout buttonLayout;
	private TextView ipText,versionText;
	private Button enterButton,exitButton,backupButton,restoreButton;
	Button dateButton,timeButton;
	private EditText param1Edit,param2Edit,param3Edit,param4Edit;
  private Calendar calendar;          //用于获取当前时间
  /**
   * Filled by readCurrentTime, which the date, time and confirm clicks call first; month is
   * zero-based, as Calendar returns it, and hour is on the 24-hour clock.
   */
  int year,month,day,hour,minute,second;
  /**
   * When false, the confirm handler overwrites the matching button's text with the current date or
   * time before sending it; when true, the button text is sent as it stands.
   */
  boolean dateSet,timeSet;
	
  @Override
  public void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_system_set);
    
    topLayout = (LinearLayout)findViewById(R.id.system_set_tops);
    buttonLayout = (LinearLayout)findViewById(R.id.system_set_buttons);
    showLayoutsIfConnected(topLayout,buttonLayout);
    
    backupButton=(Button)findViewById(R.id.SystemBackup);
    restoreButton=(Button)findViewById(R.id.SystemRestore);
    dateButton = (Button)findViewById(R.id.system_date_set);
    timeButton = (Button)findViewById(R.id.system_time_set);
    enterButton = (Button)findViewById(R.id.system_enter);
    exitButton = (Button)findViewById(R.id.system_exit);
    ipText = (TextView)findViewById(R.id.system_ip);
    versionText = (TextView)findViewById(R.id.system_version);
    // indexOf only tests that domainSuffix occurs somewhere. The else branch then drops as many
    // trailing characters as the suffix has, e.g. a 20-character address with a 4-character suffix
    // shows its first 16 characters.
    if(AppConfig.serverAddress.indexOf(AppConfig.domainSuffix) == -1)
    {
        ipText.setText(String.valueOf(getString(R.string.AvailableToTheHost)) + AppConfig.serverAddress);
    } else
    {
        ipText.setText(String.valueOf(getString(R.string.AvailableToTheHost)) + AppConfig.serverAddress.substring(0, AppConfig.serverAddress.length() - AppConfig.domainSuffix.length()));
    }
    // The first three characters of hostName are skipped, so a name of exactly three characters
    // shows just the label. A name of two or fewer characters takes the else branch, where
    // substring(3) would throw.
    if(ServerHost.hostName.length() > 2)
    {
        versionText.setText(String.valueOf(getString(R.string.TheHostSoftwareVersion)) + ServerHost.hostName.substring(3, ServerHost.hostName.length()));
    } else
    {
    	versionText.setText(getString(R.string.TheHostSoftwareVersion));
    }
    dateButton.setText(getString(R.string.date));
    timeButton.setText(getString(R.string.time));
    backupButton.setOnClickListener(this);
    restoreButton.setOnClickListener(this);
    exitButton.setOnClickListener(this);
    enterButton.setOnClickListener(this);
    dateButton.setOnClickListener(this);
    timeButton.setOnClickListener(this);
    param1Edit = (EditText)findViewById(R.id.system_set_edit1);
    param2Edit = (EditText)findViewById(R.id.system_set_edit2);
    param3Edit = (EditText)findViewById(R.id.system_set_edit3);
    param4Edit = (EditText)findViewById(R.id.system_set_edit4);
    // The field-to-static mapping is 1 loginTime, 2 maxCount, 3 onlineCount, 4 serverTime;
    // onPacketReceived and the confirm handler use the same one.
    param1Edit.setText(String.valueOf(ServerStatusPacket.loginTime));
    param2Edit.setText(String.valueOf(ServerStatusPacket.maxCount));
    param3Edit.setText(String.valueOf(ServerStatusPacket.onlineCount));
    param4Edit.setText(String.valueOf(ServerStatusPacket.serverTime));
  }

  @Override
  public final void onPacketReceived(Packet packet)
  {
	  super.onPacketReceived(packet);
	  // Only type 25 refreshes the fields. The values come from the statics, not from the packet,
	  // after super.onPacketReceived has run. 25 is also the header type the confirm button sends.
	  if(packet.getType() == 25)
	  {
		  param1Edit.setText(String.valueOf(ServerStatusPacket.loginTime));
		  param2Edit.setText(String.valueOf(ServerStatusPacket.maxCount));
		  param3Edit.setText(String.valueOf(ServerStatusPacket.onlineCount));
		  param4Edit.setText(String.valueOf(ServerStatusPacket.serverTime));
		  SettingsHelper.getInstance(this).showShortToast(this.getString(R.string.updateSuccessful));
	  }
  }
  @Override    
  protected void onResume() 
  {    
    super.onResume();    
  }	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.SystemBackup:                                                                                          //系统备份
				// Backup and restore build the same header from BackupPacket's constants; they
				// differ only in using encodeBackup or encodeRestore for the payload.
				BackupPacket request1 = new BackupPacket();
				request1.setHeader(BackupPacket.commandType, BackupPacket.commandSubtype);
				Packet packet1 = new Packet();
        Packet packet2 = new Packet();
				sendPacketWithData(1, 1, request1.encodeBackup(), packet2);
				break;
      case R.id.SystemRestore:                                                                                         //系统回复
        BackupPacket request2 = new BackupPacket();
        request2.setHeader(BackupPacket.commandType, BackupPacket.commandSubtype);
        Packet packet3 = new Packet();
        Packet packet4 = new Packet();
        sendPacketWithData(1, 1, request2.encodeRestore(), packet4);
        break;
			case R.id.system_exit:                                                                                          //退出
				finish();
				break;
			case R.id.system_enter:                                                                                         //确认
				// Reading the clock here means an unset date or time is taken as the moment
				// confirm is pressed, not the moment the screen opened.
				readCurrentTime();
				String date;
				String time;
				final String param1 = param1Edit.getText().toString();
			    final String param2 = param2Edit.getText().toString();
			    final String param3 = param3Edit.getText().toString();
			    final String param4 = param4Edit.getText().toString();
			    // Only emptiness is checked here, and every field shows the same message; a value
			    // that is no int (too large) gets that message from the parseInt calls below.
			    if(param1.equals(""))
			    {
			      SettingsHelper.getInstance(this).showShortToast(this.getString(R.string.TimeCannotBeEmpty)); //时间不能为空
			      return;
			    }
			    if(param2.equals(""))
			    {
			      SettingsHelper.getInstance(this).showShortToast(this.getString(R.string.TimeCannotBeEmpty));//时间不能为空
			      return;
			    }
			    if(param3.equals(""))
			    {
			      SettingsHelper.getInstance(this).showShortToast(this.getString(R.string.TimeCannotBeEmpty));//时间不能为空
			      return;
			    }
			    if(param4.equals(""))
			    {
			      SettingsHelper.getInstance(this).showShortToast(this.getString(R.string.TimeCannotBeEmpty));//时间不能为空
			      return;
			    }
			    if(!dateSet)
			    {
			        // Builds year-month-day with two-digit padding. Calendar months start at 0, so
			        // month 0 with day 5 gives "01" and "05". The text goes onto dateButton
			        // because the second packet reads its date from the button.
			        String monthStr = "" + (month + 1);
			        String dayStr = "" + day;
			        if (month + 1 <= 9){monthStr = "0" + (month+1);}
			        if (day <= 9) {dayStr = "0" + day;            }
			        date = year + "-" + monthStr + "-" + dayStr;
			        dateButton.setText(date);
			    }
			    if(!timeSet)
			    {
			        // Same padding for the time, e.g. hour 9, minute 5, second 30 gives
			        // "09:05:30".
			        String hourStr = "" + hour;
			        String minStr = "" + minute;
			        String secStr = "" + second;
			        if (hour <= 9) { hourStr = "0" + hour;}
			        if (minute <= 9){ minStr = "0" + minute;}
			        if (second <= 9){ secStr = "0" + second; }
			        time = hourStr + ":" + minStr+":"+secStr;
			        timeButton.setText(time);
			    }
			    ServerStatusPacket serverPacket2 = new ServerStatusPacket();
			    // The mapping mirrors onCreate: param4Edit goes to serverTime, param1Edit to loginTime,
			    // param3Edit to onlineCount and param2Edit to maxCount.
			    int value, value1, value2, value3;
			    try
			    {
			      // A failed parse returns before any static is changed or any packet is sent, so
			      // the stored parameters stay as they were.
			      value = Integer.parseInt(param4);
			      value1 = Integer.parseInt(param1);
			      value2 = Integer.parseInt(param3);
			      value3 = Integer.parseInt(param2);
			    } catch(NumberFormatException e)
			    {
			      SettingsHelper.getInstance(this).showShortToast(this.getString(R.string.TimeCannotBeEmpty));//时间不能为空
			      return;
			    }
			    // The statics are assigned before toBytes is called.
			    ServerStatusPacket.serverTime = value;
				ServerStatusPacket.loginTime = value1;
				ServerStatusPacket.onlineCount = value2;
				ServerStatusPacket.maxCount = value3;
			    Packet packet5 = new Packet();
			    // Header 25 with subtype 96; an incoming type 25 is what makes onPacketReceived
			    // refresh these fields.
			    serverPacket2.setHeader(25, 96);
			    sendPacketWithData(1, 1, serverPacket2.toBytes(), packet5);
				System.out.println("--"+dateButton.getText().toString()+" "+timeButton.getText().toString());
			    ServerStatusPacket serverPacket3 = new ServerStatusPacket();
			    // The two button texts are joined by one space, e.g. the date, a space, then
			    // "09:05:30". This string is sent under header 3 with subtype 36, as a packet of
			    // its own after the parameters.
			    serverPacket3.setDateTime(String.valueOf(dateButton.getText().toString())+" "+ timeButton.getText().toString());
			    Packet packet6 = new Packet();
	            serverPacket3.setHeader(3, 36);
			    sendPacketWithData(1, 1, serverPacket3.encode(), packet6);
				break;
			case R.id.system_date_set:                                                                                      //日期
        readCurrentTime();
        // The dialog opens at the clock just read; DatePickerDialog takes a zero-based month,
        // which matches the month field.
        DatePickerDialog dateDialog = new DatePickerDialog(
            this,
            new SystemDateSetListener(this),
            year, month, day);
        dateDialog.show();
				break;
			case R.id.system_time_set:                                                                                      //时间
				
        readCurrentTime();
        // The final true selects a 24-hour picker, matching the HOUR_OF_DAY value used for the
        // default time.
        TimePickerDialog timeDialog = new TimePickerDialog(
            this, 
            new SystemTimeSetListener(this),
            hour, 
            minute, 
            true);
        timeDialog.show();
				
				break;
		}
	}
private void readCurrentTime() {
	// A new Calendar on each call gives the local time at that moment. All six fields come from
	// the one instance, so they agree with each other.
	calendar = Calendar.getInstance();
    year = calendar.get(Calendar.YEAR);
    month = calendar.get(Calendar.MONTH);
    day = calendar.get(Calendar.DAY_OF_MONTH);
    hour = calendar.get(Calendar.HOUR_OF_DAY);
    minute = calendar.get(Calendar.MINUTE);
    second = calendar.get(Calendar.SECOND);
}
}
