/*
 * Fills the login form from a saved server entry when a popup row's label is tapped, then closes
 * the popup.
 */
package com.telribex.a;

import android.view.View;
import android.widget.EditText;

import com.telribex.R;
import com.telribex.common.AppConfig;
import com.telribex.util.SettingsHelper;

final class LoginFillClickListener implements View.OnClickListener {
	
	final PopupItemAdapter owner;
	private final int position;
	
	LoginFillClickListener(PopupItemAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		EditText ipText = (EditText)owner.activity.findViewById(R.id.login_ip);
		EditText usernameText = (EditText)owner.activity.findViewById(R.id.login_user);
		EditText passwordText = (EditText)owner.activity.findViewById(R.id.login_pwd);
		String password=new String();
		String username=new String();
		// The address is taken from the listed addresses at this row's position. The first of the
		// five saved-address keys holding an equal value gives slot i, whose credentials are
		// stored under pwd0i and user0i; a match on key index 0 reads pwd01 and user01.
		String ipaddress=AppConfig.listedServerAddresses[position];
		ipText.setText(ipaddress);
	    for(int i=1;i<6;i++)
	    {
	          if(ipaddress.equals(SettingsHelper.getInstance(owner.activity).getPrefString(AppConfig.serverAddressKeys[i-1], "")))
	          {
	                 password=SettingsHelper.getInstance(owner.activity).getPrefString("pwd0"+i, "");
	                 username=SettingsHelper.getInstance(owner.activity).getPrefString("user0"+i, "");
	                 break;
	          };
	    }
		// If no slot matches, both fields are set to empty strings.
		passwordText.setText(password);
		usernameText.setText(username);
		owner.owner.dismiss();
	}
}
