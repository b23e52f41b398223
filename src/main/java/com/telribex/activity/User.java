/*
 * Edits the user accounts held in DataStore.userList. The name field, the two password fields and
 * the enabled and senior radio pairs feed submit, which validates the form and sends an add
 * request (header 5) or an edit request (header 7). deleteUser sends header 6. selectedIndex marks
 * the chosen row, and fillFields copies that user into the form. When a reply of type 5, 6 or 7
 * arrives, the selection is cleared, users is sorted with UserComparator and the rows are rebuilt.
 * Edits and deletes refuse to take away the last account that is both enabled and senior.
 */
package com.telribex.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.telribex.R;
import com.telribex.a.HistoryAdapter;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.net.DataStore;
import com.telribex.util.SettingsHelper;
import com.telribex.packet.TeamInfoPacket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User management activity
 * Lets user create, edit and delete user accounts
 * The list of users is taken from DataStore.userList in onCreate
 * and rebuilt after an add, delete or edit reply
 */
public class User extends BaseActivity implements View.OnClickListener {
    /**
     * Row maps for userAdapter, keyed ItemDate (name), ItemTime (enabled text) and ItemNumber
     * (created value). buildList only appends to it, so it must be cleared before a rebuild.
     */
    private List displayList;
    private EditText nameInput;
    private EditText pwdInput;
    private EditText confirmInput;
    /**
     * This is the same list object as DataStore.userList, so sorting it here also reorders the
     * shared list.
     */
    private List users;
    private ListView userList;
    Comparator comparator;
    HistoryAdapter userAdapter;
    private RadioButton enableYesRadio;
    private RadioButton enableNoRadio;
    private RadioButton seniorYesRadio;
    private RadioButton seniorNoRadio;
    private Button deleteButton;
    private Button setButton;
    private Button addButton;
    private Button exitButton;
    /**
     * Request built for the last add, edit or delete; each new request overwrites it.
     */
    private TeamInfoPacket pendingUser;
    /**
     * Index into users of the chosen row, -1 when none is chosen. It is reset to -1 after every
     * reply of type 5, 6 or 7.
     */
    int selectedIndex;
    private LinearLayout topLayout;
    private LinearLayout buttonLayout;
    
    public User() {
    	selectedIndex = -1;
    	comparator = new UserComparator(this);
    }

    /**
     * action 1 adds a user and action 2 edits the selected one. Checks run in this order, and the
     * first failure shows a toast and returns: a selection exists (edit only), the name is
     * non-empty, the name is unique, both passwords are given and equal, and (edit only) the
     * last-senior rule holds.
     */
    private void submit(int action) {
    	String name = nameInput.getText().toString();
    	String password = pwdInput.getText().toString();
    	if (action == 2 && selectedIndex == -1) {
            SettingsHelper.getInstance(this).showShortToast(getString(R.string.chooseA));
			return;
    	}
    	
    	if (name.equals("")) {
            SettingsHelper.getInstance(this).showShortToast(getString(R.string.UserNameIsMandatory));
			return;
    	}
    	
    	if (action == 1) {
			for (int i = 0; i < users.size(); i++) {
				if (name.equals(((TeamInfoPacket)users.get(i)).getName())) {
		            SettingsHelper.getInstance(this).showShortToast(getString(R.string.ThisUserNameAlreadyExists));
					return;
				}
			}
    	}
    	
    	// An edit may keep the user's own current name, and only another row with the same name
    	// blocks it. For example, with users [ann, bob] and selectedIndex 0, the name "bob" is
    	// refused and "ann" passes.
    	if (action == 2) {
			for (int i = 0; i < users.size(); i++) {
				if (!name.equals(((TeamInfoPacket)users.get(i)).getName()) || i == selectedIndex)
					continue;
	            SettingsHelper.getInstance(this).showShortToast(getString(R.string.ThisUserNameAlreadyExists));
				return;
			}
    	}
    	
		if (password.equals("")                    || 
			confirmInput.getText().toString().equals("")) {
    	    SettingsHelper.getInstance(this).showShortToast(getString(R.string.UserPasswordIsMandatory));
			return;
		}

		if (!password.equals(confirmInput.getText().toString())) {
            SettingsHelper.getInstance(this).showShortToast(getString(R.string.SecondaryPasswordIsNotConsistent));
			return;
    	}
		
		// The timestamp is used only when adding; an edit passes on the stored getCreated value
		// instead.
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = format.format(now);
		int enabled = enableYesRadio.isChecked() ? 1 : 0;
		int senior = seniorYesRadio.isChecked() ? 1 : 0;
		if (action == 2) {
			// count is the number of users who are both enabled and senior. With count 1, if the
			// selected user is that one, clearing either radio would leave none, so the edit is
			// refused. With count 2, or a selected user who isn't both, the edit proceeds.
			int count = 0;
			for (int i = 0; i < users.size(); i++) {
				if (((TeamInfoPacket)users.get(i)).getEnabled() > 0 && ((TeamInfoPacket)users.get(i)).getSenior() > 0)
					count++;
			}

			if (count==1 && 
				((TeamInfoPacket)users.get(selectedIndex)).getEnabled() > 0 && 
				((TeamInfoPacket)users.get(selectedIndex)).getSenior() > 0 && 
				(enabled == 0 || senior == 0)) {
                SettingsHelper.getInstance(this).showShortToast(getString(R.string.NeedToKeepAtLeastOneSeniorAccount));
				return;
			}
		}

		// An add sends an empty first field, the new name, the password, the current timestamp and
		// both flags under header 5. The list is not touched here; only onPacketReceived refreshes
		// it.
		if (action == 1) {
			pendingUser = new TeamInfoPacket();
			pendingUser.setAll("", name, password, date, enabled, senior);
	        Packet packet = new Packet();
	        pendingUser.setHeader(5, 100);
	        super.sendPacketWithData(1, 1, pendingUser.toBytes(), packet);
		}
		
		// An edit puts the selected user's current name first, then the new name, and keeps the
		// stored created value, under header 7.
		if (action == 2) {
			pendingUser = new TeamInfoPacket();
			pendingUser.setAll(((TeamInfoPacket)users.get(selectedIndex)).getName(), name, password,((TeamInfoPacket)users.get(selectedIndex)).getCreated(), enabled, senior);
	        Packet packet = new Packet();
	        pendingUser.setHeader(7, 100);
	        super.sendPacketWithData(1, 1, pendingUser.toBytes(), packet);
		}
	}

	/**
	 * Appends one map per user in the current order of users, so row i matches users.get(i) only
	 * if displayList was empty beforehand.
	 */
	private void buildList() {
		for (int i = 0; i < users.size(); i++) {
			Map map = new HashMap();
			map.put("ItemDate", ((TeamInfoPacket)users.get(i)).getName());
			String enabledText = getString(R.string.IsNotEnabled);
			// A row shows as enabled only when getEnabled is exactly 1, whereas fillFields and the
			// checks treat any value above 0 as enabled.
			if (((TeamInfoPacket)users.get(i)).getEnabled()==1) {
				enabledText=getString(R.string.IsEnabled);
			}
			map.put("ItemTime", enabledText);

			map.put("ItemNumber", ((TeamInfoPacket)users.get(i)).getCreated());
			displayList.add(map);
		}
	}

	/**
	 * Copies users[selectedIndex] into the form. The stored password goes into both fields, so an
	 * unchanged edit passes the confirmation check. selectedIndex must be a valid index here.
	 */
	public final void fillFields() {
		nameInput.setText( ((TeamInfoPacket)users.get(selectedIndex)).getName());
		pwdInput.setText(  ((TeamInfoPacket)users.get(selectedIndex)).getPassword());
		confirmInput.setText(((TeamInfoPacket)users.get(selectedIndex)).getPassword());
		if (((TeamInfoPacket)users.get(selectedIndex)).getEnabled() > 0) {
			enableYesRadio.setChecked(true);
		} else {
			enableNoRadio.setChecked(true);
		}

		if (((TeamInfoPacket)users.get(selectedIndex)).getSenior() > 0) {
			seniorYesRadio.setChecked(true);
		} else {
			seniorNoRadio.setChecked(true);
		}
	}

	@Override
	public final void onPacketReceived(Packet packet) {
		// Calls this activity's onResume, which only forwards to the base class, before the base
		// packet handling runs.
		onResume();
		super.onPacketReceived(packet);
				
		// Only replies of type 5, 6 or 7 refresh the screen; other types leave the list and the
		// selection alone.
		if (packet.getType() == 5 || packet.getType() == 6 || packet.getType() == 7) {
			selectedIndex = -1;
			userAdapter.setSelectedIndex(selectedIndex);
			displayList.clear();

			// Sorting before buildList keeps displayList row i matched to users.get(i), which
			// selectedIndex relies on.
			Collections.sort(users, comparator);
			buildList();
			userAdapter.notifyDataSetChanged();
            SettingsHelper.getInstance(this).showShortToast(getString(R.string.updateSuccessful));
		}
	}
	
	final void deleteUser()	{

		// Uses the same count as submit: deleting the only user who is both enabled and senior is
		// refused. With two such users, either one can be deleted.
		int count = 0;
		for (int i = 0; i < users.size(); i++) {
			if (((TeamInfoPacket)users.get(i)).getEnabled() > 0 && ((TeamInfoPacket)users.get(i)).getSenior() > 0) {
				count++;
			}
		}

		if (count==1 && 
			((TeamInfoPacket)users.get(selectedIndex)).getEnabled() > 0 && 
			((TeamInfoPacket)users.get(selectedIndex)).getSenior() > 0) {
            SettingsHelper.getInstance(this).showShortToast(getString(R.string.NeedToKeepAtLeastOneSeniorAccount));
			return;
		}
	
		pendingUser = new TeamInfoPacket();
		// The selected user's stored fields are all sent unchanged, with getLeader in the second
		// slot, under header 6.
		pendingUser.setAll(((TeamInfoPacket)users.get(selectedIndex)).getName(), ((TeamInfoPacket)users.get(selectedIndex)).getLeader(), ((TeamInfoPacket)users.get(selectedIndex)).getPassword(), ((TeamInfoPacket)users.get(selectedIndex)).getCreated(), ((TeamInfoPacket)users.get(selectedIndex)).getEnabled(), ((TeamInfoPacket)users.get(selectedIndex)).getSenior());
        Packet packet = new Packet();
        pendingUser.setHeader(6, 100);
        super.sendPacketWithData(1, 1, pendingUser.toBytes(), packet);
	}

	// button click events dispatched to the appropriate functions
	@Override
	public void onClick(View view) {
		// Delete needs a selection before the confirmation dialog opens. Set and add go straight
		// to submit, which does its own checks.
		switch (view.getId()) {
		case R.id.user_exit:
			finish();
			break;
		case R.id.user_button_del:
			if (selectedIndex == -1) {
                SettingsHelper.getInstance(this).showShortToast(getString(R.string.chooseA));
				break;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.alert);
			builder.setTitle(getString(R.string.confirmDelete));
			builder.setMessage(getString(R.string.confirmDelete));
			builder.setPositiveButton(getString(R.string.enter), new UserConfirmListener(this));
			builder.setNegativeButton(getString(R.string.exit), new UserCancelListener(this));
			builder.show();
			break;
		case R.id.user_button_set:
			submit(2);
			break;
		case R.id.user_button_add:
			submit(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set);
        // The list is shared, not copied, so changes other code makes to DataStore.userList show
        // up here.
        users = DataStore.userList;
        
        topLayout = (LinearLayout)findViewById(R.id.user_set_tops);
        buttonLayout = (LinearLayout)findViewById(R.id.user_set_buttons);
        showLayoutsIfConnected(topLayout, buttonLayout);
                
		enableYesRadio = (RadioButton)findViewById(R.id.user_RadioButton01);
		enableNoRadio = (RadioButton)findViewById(R.id.user_RadioButton02);
		seniorYesRadio = (RadioButton)findViewById(R.id.user_RadioButton03);
		seniorNoRadio = (RadioButton)findViewById(R.id.user_RadioButton04);
		exitButton = (Button)findViewById(R.id.user_exit);
		deleteButton = (Button)findViewById(R.id.user_button_del);
		setButton = (Button)findViewById(R.id.user_button_set);
		addButton = (Button)findViewById(R.id.user_button_add);
		exitButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		setButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		nameInput = (EditText)findViewById(R.id.user_name);
		pwdInput = (EditText)findViewById(R.id.user_pwd);
		confirmInput = (EditText)findViewById(R.id.user_okpwd);
		userList = (ListView)findViewById(R.id.user_listview);
		displayList = new ArrayList();
		// Rows are built in the stored order of users; they are sorted only after the first reply
		// of type 5, 6 or 7.
		buildList();
		userAdapter = new HistoryAdapter(this, displayList, 2);
		userList.setAdapter(userAdapter);
		userList.setOnItemClickListener(new UserItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
