/*
 * Lists the terminals held in DataStore.itemList, lets the user add one from a form or delete the
 * selected one after a confirmation, and shows a chosen entry in the form. fillEntries turns each
 * ItemPacket into a map of display strings, which TerminalListAdapter shows from the shared
 * entries list. When a packet of type 0 arrives, the list is sorted with the comparator, rebuilt
 * and redrawn, and a session packet with code 9 is sent. selectedIndex is -1 when nothing is
 * selected, and it is reset on every resume and every received packet.
 */
package com.telribex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.net.DataStore;
import com.telribex.packet.ItemPacket;
import com.telribex.packet.SessionPacket;
import com.telribex.util.SettingsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Terminal extends BaseActivity
    implements View.OnClickListener
{

  public Terminal()
  {
    typeNames = new ArrayList();
    // The typeNames list built here is replaced by a new one in onCreate; the comparator gets this
    // activity.
    comparator = new TerminalEntryComparator(this);
  }
  private ListView listView;
  TerminalListAdapter adapter;
  /**
   * Maps with the keys ip, port, type and state, one per terminal and in the order of terminals.
   * The adapter holds this same list, so clearing and refilling it and then calling
   * notifyDataSetChanged redraws the view.
   */
  List entries;
  /**
   * -1 means no selection; any other value is an index into terminals, which showSelected and
   * saveSelected read without a range check.
   */
  int selectedIndex;
  private Spinner typeSpinner;
  private ArrayAdapter typeAdapter;
  private List typeNames;
  private EditText ipEdit, portEdit;
  EditText userEdit;
  EditText pwdEdit;
  CheckBox flipCheck;
  private Button deleteButton, addButton, exitButton;
  Comparator comparator;
  /**
   * The same list object as DataStore.itemList, assigned in onCreate.
   */
  private List terminals;
  /**
   * Passed as the type of a new terminal in addTerminal; it is 0 until something assigns it.
   */
  int type;
  private LinearLayout topLayout;
  private LinearLayout buttonLayout;

  private void fillEntries()
  {
    // Appends without clearing, so callers must start from an empty entries list: onCreate makes a
    // new one and onPacketReceived clears it first.
    for(int i = 0; i < terminals.size(); i++)
    {
        Map itemMap = new HashMap();
        itemMap.put("ip", ((ItemPacket)terminals.get(i)).itemName);
        itemMap.put("port", String.valueOf(((ItemPacket)terminals.get(i)).port));
        String tempType = "";
        // group 0 to 2 selects the type label; any other value leaves it empty. For group 2, kind
        // picks the flip variant.
        switch(((ItemPacket)terminals.get(i)).group)
        {
        case 0:
            tempType = getString(R.string.TheWirelessTransceiver);//无线收发
            break;

        case 1:
            tempType = getString(R.string.WirelessInformationManager);//无线讯息管理器
            break;

        case 2:
            if(((ItemPacket)terminals.get(i)).kind == 0)
            {
            	tempType = getString(R.string.NetworkCameraNoInversion);//网络摄像头无反转
            }
            if(((ItemPacket)terminals.get(i)).kind == 1)
            {
            	tempType = getString(R.string.NetworkCameraInversion);//网络摄像机的反转
            }
            break;
        }
        itemMap.put("type", tempType);
        String tempState = "";
        // flags 0 to 3 each pick a state label; any other value leaves the state empty.
        switch(((ItemPacket)terminals.get(i)).flags)
        {
        case 0:
            tempState = getString(R.string.InTheConnection);//正在连接
            break;

        case 1:
            tempState = getString(R.string.TheConnected);//已连接
            break;

        case 2:
            tempState = getString(R.string.NotInsertSIMCard);//没有插入SIM卡
            break;

        case 3:
            tempState = getString(R.string.TheNetworkWasNotFound);//没有找到网络
            break;
        }
        // For group 2 the state is the connected label whatever flags holds, e.g. group 2 with
        // flags 3 shows connected rather than network not found.
        if(((ItemPacket)terminals.get(i)).group == 2)
        {
            tempState = getString(R.string.TheConnected);//已连接
        }
        itemMap.put("state", tempState);
        entries.add(itemMap);
    }
  }

  /**
   * Checks run in order: IP not empty, IP valid, IP not already listed (exact match on itemName),
   * port not empty; a port that does not parse as an int gets the port prompt too.
   */
  private void addTerminal()
  {
    String ipAddress = ipEdit.getText().toString().trim();
    String portNumber = portEdit.getText().toString().trim();
    if(ipAddress.equals(""))
    {
    	SettingsHelper.getInstance(this).showShortToast(getString(R.string.TheIPAddressIsMandatory));
        return;
    }
    if(!SettingsHelper.isValidIp(ipAddress))
    {
    	SettingsHelper.getInstance(this).showShortToast(getString(R.string.IPaddressisNot));
        return;
    }
    // The duplicate check runs before the port check, so an IP that is already listed is reported
    // even when the port is empty.
    for(int i = 0; i < terminals.size(); i++)
    {
        if(!ipAddress.equals(((ItemPacket)terminals.get(i)).itemName))
        {
            continue;
        }
        SettingsHelper.getInstance(this).showShortToast(getString(R.string.IPAddressIs));
        return;
    }

    if(portNumber.equals(""))
    {
    	SettingsHelper.getInstance(this).showShortToast(getString(R.string.PortIsMandatory));
        return;
    }
    int port;
    try
    {
        // Only blank or non-numeric text gets the port prompt; any int parseInt accepts, including
        // a negative one, is sent as parsed.
        port = Integer.parseInt(portNumber);
    } catch(NumberFormatException e)
    {
    	SettingsHelper.getInstance(this).showShortToast(getString(R.string.PortIsMandatory));
        return;
    }
    String user = userEdit.getText().toString();
    String password = pwdEdit.getText().toString();
    // A checked box sends 1 and an unchecked one sends 0. User and password are sent untrimmed and
    // may be empty.
    int flipFlag = flipCheck.isChecked() ? 1 : 0;
    ItemPacket packet = new ItemPacket();
    packet.setAll(ipAddress, port, type, user, password, (byte)flipFlag);
    Packet toSend = new Packet();
    // Nothing is added to the local list here; entries only change when a packet of type 0
    // triggers a rebuild.
    sendPacketWithData(1, 1, packet.encode(), toSend);
  }

  /**
   * Needs selectedIndex to point into terminals. group is used directly as the spinner position,
   * so it must be 0 to 2.
   */
  final void showSelected()
  {
    int type = ((ItemPacket)terminals.get(selectedIndex)).group;
    typeSpinner.setSelection(type, true);
    // Only group 2 fills user, password and flip; for other groups those fields keep whatever text
    // they had.
    if(type == 2)
    {
        ipEdit.setText(((ItemPacket)terminals.get(selectedIndex)).itemName);
        portEdit.setText(String.valueOf(((ItemPacket)terminals.get(selectedIndex)).port));
        userEdit.setText(((ItemPacket)terminals.get(selectedIndex)).user);
        pwdEdit.setText(((ItemPacket)terminals.get(selectedIndex)).password);
        // kind 0 clears the checkbox and any other kind checks it, which matches the 1-for-checked
        // flag that addTerminal sends.
        if(((ItemPacket)terminals.get(selectedIndex)).kind == 0)
        {
            flipCheck.setChecked(false);
        } else
        {
            flipCheck.setChecked(true);
        }
    } else
    {
        ipEdit.setText(((ItemPacket)terminals.get(selectedIndex)).itemName);
        portEdit.setText(String.valueOf(((ItemPacket)terminals.get(selectedIndex)).port));
    }
  }

  @Override
  public final void onPacketReceived(Packet paramPacket)
  {
	// Calling onResume first resets selectedIndex to -1 and clears the adapter's highlight for
	// every packet type, before the base class handles the packet.
	onResume();
 	super.onPacketReceived(paramPacket);
    if(paramPacket.getType() == 0)
    {
    	// Sorting changes the indices, so an old index would point at a different terminal; the
    	// selection is cleared before the sort.
    	selectedIndex = -1;
        entries.clear();
        // terminals is the same list object as DataStore.itemList, so this sort reorders the
        // shared list.
        Collections.sort(terminals, comparator);
        fillEntries();
        adapter.setSelected(-1);
        adapter.notifyDataSetChanged();
        SettingsHelper.getInstance(this).showShortToast(getString(R.string.updateSuccessful));
        // After a refresh, a session packet with code 9 is sent.
        SessionPacket packet = new SessionPacket();
        packet.code = 9;
        Packet toSend = new Packet();
        sendPacketWithData(1, 1, packet.encode(), toSend);
    }
  }

  public final void saveSelected()
  {
    // Requires selectedIndex to be a valid index; the delete button refuses -1 before it shows the
    // dialog.
    ItemPacket selected = new ItemPacket();
    // Sends the selected terminal's name, user and password with port, type and flip all
    // set to zero.
    selected.setAll(((ItemPacket)terminals.get(selectedIndex)).itemName, 0, 0, ((ItemPacket)terminals.get(selectedIndex)).user, ((ItemPacket)terminals.get(selectedIndex)).password, (byte)0);
    Packet packet = new Packet();
    sendPacketWithData(1, 1, selected.encode(), packet);
  }

  @Override
  public void onClick(View paramView)
  {
    switch(paramView.getId())
    {
    default:
        break;

    case R.id.terminal_bt_add:
        addTerminal();
        break;

    case R.id.terminal_bt_del:
        // Deleting needs a selection; both dialog listeners receive this activity.
        if(selectedIndex == -1)
        {
        	SettingsHelper.getInstance(this).showShortToast(getString(R.string.chooseA));
            return;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setIcon(R.drawable.alert);
        builder.setTitle(this.getString(R.string.confirmDelete));
        builder.setMessage(this.getString(R.string.confirmDelete));
        builder.setPositiveButton(this.getString(R.string.enter), new TerminalConfirmListener(this));
        builder.setNegativeButton(this.getString(R.string.exit), new TerminalClickListener(this));
        builder.show();
        break;

    case R.id.terminal_exit:
        finish();
        break;
    }
  }
  
    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_terminal);
        // Must be set before fillEntries below, which walks terminals.
        terminals = DataStore.itemList;
        topLayout = (LinearLayout)findViewById(R.id.terminal_tops);
        buttonLayout = (LinearLayout)findViewById(R.id.terminal_buttons);
        showLayoutsIfConnected(topLayout,buttonLayout);
        ipEdit = (EditText)findViewById(R.id.terminal_ip);
        portEdit = (EditText)findViewById(R.id.terminal_port);
        userEdit = (EditText)findViewById(R.id.terminal_user);
        pwdEdit = (EditText)findViewById(R.id.terminal_pwd);
        flipCheck = (CheckBox)findViewById(R.id.terminal_flip);
        deleteButton = (Button)findViewById(R.id.terminal_bt_del);
        addButton = (Button)findViewById(R.id.terminal_bt_add);
        exitButton = (Button)findViewById(R.id.terminal_exit);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        selectedIndex = -1;
        listView = (ListView)findViewById(R.id.terminal_listview);
        entries = new ArrayList();
        fillEntries();
        // The adapter gets entries itself, and later refreshes change that list in place.
        adapter = new TerminalListAdapter(this, this, entries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TerminalItemClickListener(this));
        // Order must match group values 0, 1 and 2, because showSelected uses group as the spinner
        // position.
        typeNames = new ArrayList();
        typeNames.add(getString(R.string.TheWirelessTransceiver));//无线收发
        typeNames.add(getString(R.string.WirelessInformationManager));//无线讯息管理器
        typeNames.add(getString(R.string.NetworkCamera));              //网络摄像机
        typeSpinner = (Spinner)findViewById(R.id.terminal_spinner);
        typeAdapter = new ArrayAdapter(this, 0x1090008, typeNames);
        typeAdapter.setDropDownViewResource(0x1090009);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new TerminalModeSelectListener(this));
    }

  @Override
  protected void onResume() 
  {    
   super.onResume();
   // Clears the selection each time the screen comes back to the front, so an index from before is
   // not reused. adapter is created in onCreate, which runs before the first onResume.
   selectedIndex = -1;
   adapter.setSelected(-1);
   adapter.notifyDataSetChanged();
 }


}
