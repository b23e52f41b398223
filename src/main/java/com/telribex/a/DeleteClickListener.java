/*
 * Deletes one saved server entry when a popup row's delete icon is tapped. It removes the row from
 * the adapter's list, clears the matching slot among the five server-address keys together with
 * that slot's pwd and user entries, empties the login IP, user and password fields, and closes the
 * popup.
 */
package com.telribex.a;

import android.view.View;
import android.widget.EditText;

import com.telribex.R;
import com.telribex.common.AppConfig;
import com.telribex.util.SettingsHelper;

final class DeleteClickListener implements View.OnClickListener {
	
	final PopupItemAdapter owner;
	private final int position;
	
	DeleteClickListener(PopupItemAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		// The row is removed first, so listedServerAddresses[position] below can point at a different entry
		// than the visible list.
		owner.items.remove(position);
		owner.notifyDataSetChanged();
		 int i;
		 PopupItemAdapter.findIndex(AppConfig.listedServerAddresses[position]);
		  // The slot index i is zero-based, but the pwd and user keys count from one, so i = 2
		  // removes pwd03 and user03; the loop stops at the first key whose stored value is equal.
		  for(i=0;i<5;i++)
		  {
		      if(SettingsHelper.getInstance(owner.activity).getPrefString(AppConfig.serverAddressKeys[i], "").equals(AppConfig.listedServerAddresses[position]))
              {
		              SettingsHelper.getInstance(owner.activity).removePref(AppConfig.serverAddressKeys[i]);
		              SettingsHelper.getInstance(owner.activity).removePref("pwd0"+(i+1));
		              SettingsHelper.getInstance(owner.activity).removePref("user0"+(i+1));
		              break;
		      }
		  }
		 
		EditText ipText = (EditText)owner.activity.findViewById(R.id.login_ip);
		EditText usernameText = (EditText)owner.activity.findViewById(R.id.login_user);
		EditText passwordText = (EditText)owner.activity.findViewById(R.id.login_pwd);
		// The form fields are emptied whichever entry was deleted, even when no stored slot
		// matched.
		ipText.setText("");
		usernameText.setText("");
		passwordText.setText("");
		owner.owner.dismiss();
	}
}
