/*
 * Login screen that keeps up to five server addresses in preferences, each in a numbered slot with
 * an optional saved user name and password, and sends the login request. onCreate fills the form
 * from the last-used address stored under "ip01" and, when the save box is checked, from the
 * credentials of the slot holding that address. onClick checks the three fields before calling
 * attemptLogin, which updates the slots, copies the address and credentials into the static
 * AppConfig and AuthRequest fields, and sends the packet through the base activity. A response of
 * type 3 starts LoginDelayThread.
 */
package com.telribex.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.AppConfig;
import com.telribex.common.BaseActivity;
import com.telribex.packet.AuthRequest;
import com.telribex.util.SettingsHelper;
import com.telribex.a.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;

public class Login extends BaseActivity implements View.OnClickListener
{
	private LinearLayout topLayout;
	private LinearLayout buttonLayout;
	EditText userNameInput;
	private EditText passwordInput;
	EditText ipInput;
	Button loginButton;
	private Button languageButton;
	Button backButton;
	private ImageButton ipDropButton;
	CheckBox savePwdBox;
	CheckBox localBox;
	/**
	 * Set to true only when credentials are saved, then written under the "bool" key that onCreate
	 * reads back into the save-password box.
	 */
	private boolean pwdSaved;

	ArrayList savedIpList = null;

	/**
	 * Count of non-empty address slots, recomputed from preferences in attemptLogin and
	 * loadSavedIps rather than kept up to date incrementally.
	 */
	private int savedIpCount;
	TextView accountLabel, passwordLabel;
	TextView titleView;

	int loginCount;

	PopupMenu ipAdapter;

	private String lastIp;

	/**
	 * Slot i (1 to 5) pairs the address key AppConfig.serverAddressKeys[i - 1] with the keys
	 * "user0" + i and "pwd0" + i; an address already in slot 3, for example, saves its credentials
	 * as "user03" and "pwd03".
	 */
	private void attemptLogin()
	{
		String userName = userNameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String ip = ipInput.getText().toString().trim();

		// remember the chosen login type

		if (localBox.isChecked())
		{
			SettingsHelper.getInstance(this).putPrefBoolean("logintype", true);
		}
		else
		{
			SettingsHelper.getInstance(this).putPrefBoolean("logintype", false);
		}

		// if the ip is new or exists i.e server address
		boolean newIp = true;
		// The first slot whose address matches keeps or drops its credentials depending on the
		// save box; the break stops a later slot holding the same address from being touched.
		for (int i = 1; i < 6; i++)
		{
			if (ip.equals(SettingsHelper.getInstance(this).getPrefString(AppConfig.serverAddressKeys[i - 1], "")))
			// if the ip exists.
			{
				newIp = false;
				if (savePwdBox.isChecked())
				{
					pwdSaved = true;
					SettingsHelper.getInstance(this).putPrefBoolean("bool", pwdSaved);
					SettingsHelper.getInstance(this).putPrefString("pwd0" + i, password);
					SettingsHelper.getInstance(this).putPrefString("user0" + i, userName);
				}
				else
				{
					SettingsHelper.getInstance(this).removePref("bool");
					SettingsHelper.getInstance(this).removePref("pwd0" + i);
					SettingsHelper.getInstance(this).removePref("user0" + i);
				}
				break;
			}
		}
		if (newIp)
		// if server address does not exist.
		{
			for (int i = 1; i < 6; i++)
			// save server address to be displayed.
			{
				if (SettingsHelper.getInstance(this).getPrefString(AppConfig.serverAddressKeys[i - 1], "") == "")
				{
					// save serverIP
					SettingsHelper.getInstance(this).putPrefString(AppConfig.serverAddressKeys[i - 1], ip);
					if (savePwdBox.isChecked())
					{
						pwdSaved = true;
						SettingsHelper.getInstance(this).putPrefBoolean("bool", pwdSaved);
						SettingsHelper.getInstance(this).putPrefString("pwd0" + i, password);
						SettingsHelper.getInstance(this).putPrefString("user0" + i, userName);

					}
					else
					{
						SettingsHelper.getInstance(this).removePref("bool");
						SettingsHelper.getInstance(this).removePref("pwd0" + i);
						SettingsHelper.getInstance(this).removePref("user0" + i);
					}
					break;
				}

				// all slots are taken: overwrite the last one
				if (i == 5)
				{
					// The previous credentials of slot 5 are removed before the new address takes
					// the slot, so they are never left paired with it; this branch leaves the
					// "bool" key as it is.
					SettingsHelper.getInstance(this).putPrefString(AppConfig.serverAddressKeys[4], ip);
					SettingsHelper.getInstance(this).removePref("pwd05");
					SettingsHelper.getInstance(this).removePref("user05");
					if (savePwdBox.isChecked())
					{
						SettingsHelper.getInstance(this).putPrefString("pwd05", password);
						SettingsHelper.getInstance(this).putPrefString("user05", userName);

					}
					break;
				}
			}
		}

		// Refreshes the in-memory copy of all five slots after the writes above, so
		// AppConfig.savedServerAddresses matches preferences before the request is sent.
		savedIpCount = 0;
		for (int i = 0; i < 5; i++)
		{
			AppConfig.savedServerAddresses[i] = SettingsHelper.getInstance(this).getPrefString(AppConfig.serverAddressKeys[i], "");
			if (!AppConfig.savedServerAddresses[i].equals(""))
			{
				savedIpCount++;
			}
		}

		// The address is stored as "ip01" whether it was new or already in a slot; onCreate reads
		// it back on the next start to prefill the address field.
		SettingsHelper.getInstance(this).putPrefString("ip" + "01", ip);

		AppConfig.serverAddress = ip;
		// The local-login checkbox state is stored twice, in preferences as "logintype" above and
		// here in the shared AppConfig flag.
		AppConfig.autoLogin = localBox.isChecked();
		AuthRequest.userName = userName;
		AuthRequest.password = password;

		// send login packet.
		Packet request = new Packet();
		request.setUser(userName);
		request.setPassword(password);

		startLoading();
		// The request carries an empty body; the user name and password travel in the Packet
		// object instead.
		byte[] body = "".getBytes();

		sendPacketWithData(0, 3, body, request);
	}

	/**
	 * Builds the drop-down entries from the five slots, skipping empty ones, and shows the popup
	 * only if at least one address exists; with none saved, nothing is shown.
	 */
	public final void loadSavedIps()
	{
		savedIpCount = 0;
		savedIpList = new ArrayList();
		for (int i = 0; i < 5; i++)
		{
			AppConfig.savedServerAddresses[i] = SettingsHelper.getInstance(this).getPrefString(AppConfig.serverAddressKeys[i], "");
			if (!AppConfig.savedServerAddresses[i].equals(""))
			{
				// Packs the non-empty slots to the front in slot order: if only slots 1 and 3 hold
				// addresses, listedServerAddresses[0] gets slot 1 and [1] gets slot 3.
				AppConfig.listedServerAddresses[savedIpCount] = AppConfig.savedServerAddresses[i];
				HashMap map = new HashMap();
				map.put("textView", AppConfig.savedServerAddresses[i]);
				savedIpList.add(map);
				savedIpCount++;
			}
		}
		if (savedIpCount > 0)
		// populate the spinner with server addresses.
		{
			ipAdapter = new PopupMenu(this, ipDropButton, ipInput, savedIpList);
			ipAdapter.show();
			// The list is released once it has been handed to the popup; each call builds a new
			// one.
			savedIpList = null;
		}
	}

	@Override
	public final void onPacketReceived(Packet response)
	{
		// Only responses of type 3 are handled; any other type is ignored here.
		if (response.getType() == 3)
		{
			new LoginDelayThread(this).start();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.login_btn: // if login button is clicked
			// Fields are checked in order address, user name, password; only the first empty one
			// gets an error dialog, and attemptLogin runs only when all three are filled after
			// trimming.
			if (ipInput.getText().toString().trim().equals(""))
			{
				SettingsHelper.getInstance(this).showErrorDialog(getString(R.string.TheIPAddressIsMandatory));
			}
			else if (userNameInput.getText().toString().trim().equals(""))
			{
				SettingsHelper.getInstance(this).showErrorDialog(getString(R.string.UserNameIsMandatory));
			}
			else if (passwordInput.getText().toString().trim().equals(""))
			{
				SettingsHelper.getInstance(this).showErrorDialog(getString(R.string.UserPasswordIsMandatory));
			}
			else
			{
				attemptLogin();
			}
			break;
		case R.id.login_bt_back: // if back button is clicked
			// With "digisbool" unset or true, a confirmation dialog decides the exit; otherwise
			// the app exits at once and the process is killed.
			if (SettingsHelper.getInstance(this).getPrefBoolean("digisbool", true))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this); // initialise alert builder
				builder.setIcon(R.drawable.alert);
				builder.setTitle(getString(R.string.ExitTheConfirmation));
				builder.setMessage(getString(R.string.DetermineTheExitProcedure));
				builder.setPositiveButton(getString(R.string.enter), new ClearCredentialsListener(this));
				builder.setNegativeButton(getString(R.string.exit), new LoginCancelListener(this));
				builder.show();
			}
			else
			{
				SettingsHelper.getInstance(this).exitApp();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		pwdSaved = false;
		topLayout = ((LinearLayout) findViewById(R.id.login_tops));
		buttonLayout = ((LinearLayout) findViewById(R.id.login_buttons));

		languageButton = ((Button) findViewById(R.id.login_imgbtn_language));

		accountLabel = (TextView) findViewById(R.id.TextView01);
		passwordLabel = (TextView) findViewById(R.id.TextView02);
		titleView = (TextView) findViewById(R.id.login_title);

		showLayoutsIfConnected(topLayout, buttonLayout);

		userNameInput = ((EditText) findViewById(R.id.login_user));
		passwordInput = ((EditText) findViewById(R.id.login_pwd));
		ipInput = ((EditText) findViewById(R.id.login_ip));

		backButton = (Button) findViewById(R.id.login_bt_back);
		loginButton = (Button) findViewById(R.id.login_btn);
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		ipDropButton = (ImageButton) findViewById(R.id.ImageButton_ip);

		savePwdBox = ((CheckBox) findViewById(R.id.login_savepwd));
		localBox = ((CheckBox) findViewById(R.id.login_loca));

		// When "bool" has never been stored, the default true leaves the save-password box
		// checked.
		boolean savePassword = SettingsHelper.getInstance(this).getPrefBoolean("bool", true);
		savePwdBox.setChecked(savePassword);

		boolean logintype = SettingsHelper.getInstance(this).getPrefBoolean("logintype", false);
		localBox.setChecked(logintype);

		if ((SettingsHelper.getInstance(this).getPrefString(AppConfig.serverAddressKeys[0], "") == "")
				&& (SettingsHelper.getInstance(this).getPrefString(AppConfig.serverAddressKeys[1], "") == "")
				&& (SettingsHelper.getInstance(this).getPrefString(AppConfig.serverAddressKeys[2], "") == "")
				&& (SettingsHelper.getInstance(this).getPrefString(AppConfig.serverAddressKeys[3], "") == "")
				&& (SettingsHelper.getInstance(this).getPrefString(AppConfig.serverAddressKeys[4], "") == ""))
		{
			// no saved server addresses: reset the first entry
			SettingsHelper.getInstance(this).putPrefString("ip01", "");
		}

		// When all five slots are empty, "ip01" was just reset above, so the address field starts
		// blank; the selection puts the cursor after the prefilled text.
		lastIp = SettingsHelper.getInstance(this).getPrefString("ip01", "");
		ipInput.setText(lastIp);
		ipInput.setSelection(lastIp.length());
		if (savePwdBox.isChecked())
		{
			// Credentials are prefilled only from the first slot whose address equals the
			// last-used one; if no slot matches, the user name and password fields stay empty.
			for (int i = 1; i < 6; i++)
			{
				if (lastIp.equals(SettingsHelper.getInstance(this).getPrefString(AppConfig.serverAddressKeys[i - 1], "")))
				{
					String user = SettingsHelper.getInstance(this).getPrefString("user0" + i, "");
					String pwd = SettingsHelper.getInstance(this).getPrefString("pwd0" + i, "");
					userNameInput.setText(user);
					passwordInput.setText(pwd);
					break;
				}
			}
		}
		languageButton.setOnClickListener(new LanguageButtonListener(this));
		ipDropButton.setOnClickListener(new LoginClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// progressDialog is declared outside this class; any such dialog still showing is
		// cancelled when the screen returns to the foreground.
		if (progressDialog != null)
		{
			progressDialog.cancel();
		}
	}
}
