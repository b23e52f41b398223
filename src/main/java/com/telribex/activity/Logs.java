/*
 * Log viewer screen that requests log data from the server on creation and lists entries from the
 * shared DataStore.logList, each split into date, time, user and description columns. A response
 * of type 24 rebuilds the rows from that list; the filter buttons rebuild them keeping only
 * entries with a given status, or every entry for the display-all button. The export button writes
 * all entries to a text file, and the list is cleared when the screen is destroyed.
 */
package com.telribex.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.net.DataStore;
import com.telribex.packet.Packet2;
import com.telribex.packet.ServerInfo;
import com.telribex.util.FileStore;
import com.telribex.util.SettingsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Logs extends BaseActivity implements View.OnClickListener
{
	private LinearLayout topLayout;
	private LinearLayout buttonLayout;
	Button displayAllButton;
	Button alarmButton;
	Button userLoginButton;
	Button systemButton;
	Button exportButton;
	Button backButton;
	/**
	 * Refers to DataStore.logList itself, so entries added to that list are seen here without
	 * copying.
	 */
	private List logEntries;
	private ListView listView;

	private SimpleAdapter adapter;
	private ArrayList logRows;
	private HashMap currentRow;

	/**
	 * The server name holds date and time: its first 11 characters become the date column and the
	 * rest the time column. An entry whose name is shorter than 11 characters throws inside the
	 * try and gets no row; an index past the end of the list is ignored.
	 */
	private void addLogRow(int index)
	{
		if (logEntries.size() > index)
		{
			try
			{
				currentRow = new HashMap();
				currentRow.put("ItemDate1", ((ServerInfo) logEntries.get(index)).getServerName().substring(0, 11));
				currentRow.put("ItemTime1",
						((ServerInfo) logEntries.get(index)).getServerName().substring(11,
								((ServerInfo) logEntries.get(index)).getServerName().length()));
				currentRow.put("ItemUser1", ((ServerInfo) logEntries.get(index)).getServerAddress());
				currentRow.put("ItemXM", ((ServerInfo) logEntries.get(index)).getDescription());
				logRows.add(currentRow);
			}
			catch (Exception e)
			{

			}
		}
	}

	/**
	 * The four filter buttons go back to near-white and the chosen one turns orange; the export
	 * and back buttons are not changed.
	 */
	private void highlightButton(Button button)
	{
		displayAllButton.setTextColor(Color.rgb(253, 252, 252));
		alarmButton.setTextColor(Color.rgb(253, 252, 252));
		userLoginButton.setTextColor(Color.rgb(253, 252, 252));
		systemButton.setTextColor(Color.rgb(253, 252, 252));
		button.setTextColor(Color.rgb(250, 109, 39));
	}

	// filter logs to display according to the clicked button.
	private void filterLogs(int filter)
	{
		// A new list and adapter are created each time, so the adapter built in onCreate is
		// replaced; later responses then fill and refresh this new list through the adapter field.
		logRows.clear();
		logRows = new ArrayList();

		for (int i = 0; i < logEntries.size(); i++)
		{
			if (((ServerInfo) logEntries.get(i)).getStatus() == filter)
			{
				addLogRow(i);
			}
			// Code 4 is the display-all filter: each entry is added without regard to its status.
			if ((filter == 4))
			{
				addLogRow(i);
			}
		}

		adapter = new SimpleAdapter(this, logRows, R.layout.list_item_log,
				new String[] { "ItemDate1", "ItemTime1", "ItemUser1", "ItemXM" }, new int[] { R.id.ItemDate1,
						R.id.ItemTime1, R.id.ItemUSer1, R.id.ItemXM });
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onPacketReceived(Packet response)
	{
		super.onPacketReceived(response);
		// The rows show every entry again, without the filter last chosen, and the adapter is told
		// to redraw because it shares the logRows list.
		if (response.getType() == 24)
		// query log
		{
			logRows.clear();
			for (int i = 0; i < logEntries.size(); i++)
			{
				addLogRow(i);
			}

			adapter.notifyDataSetChanged();
			return;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.log_button_displayAll:
			// if all button is clicked
			highlightButton(displayAllButton);
			filterLogs(4);
			break;
		case R.id.log_button_AlarmProcessing:
			highlightButton(alarmButton);
			filterLogs(0);
			break;
		case R.id.log_button_UserLogin:
			highlightButton(userLoginButton);
			filterLogs(1);
			break;
		case R.id.log_button_SystemModification:
			highlightButton(systemButton);
			filterLogs(2);
			break;
		case R.id.log_derive:
			FileStore fileStore = new FileStore();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < logEntries.size(); i++)
			{
				// Each line is the index, a dash, then the name, address and description with no
				// separator, for example "0-" followed by the first entry's three fields.
				sb.append(i + "-" + ((ServerInfo) logEntries.get(i)).getServerName()
						+ ((ServerInfo) logEntries.get(i)).getServerAddress()
						+ ((ServerInfo) logEntries.get(i)).getDescription() + "\n");
			}
			// saveFile appends to an existing file, so the previous export is removed first.
			new File(Environment.getExternalStorageDirectory(), "itoneclient/alarmlogs/logs.txt").delete();
			fileStore.saveFile("alarmlogs/", "logs.txt", sb.toString().getBytes());
			SettingsHelper.getInstance(this).showErrorDialog(
					getString(R.string.LogExportToSDCard) + "/itoneclient/alarmlogs/" + getString(R.string.TheFolder));
			break;

		case R.id.log_button_back:
			// if the back button is clicked
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);

		// The request is sent before the views and adapter are set up, so the reply is handled
		// only after onCreate has finished building them.
		final Packet2 request = new Packet2();
		request.initRequest(7);
		Packet response = new Packet();
		sendPacketWithData(1, 1, request.toBytes(), response);

		topLayout = ((LinearLayout) findViewById(R.id.log_tops));
		buttonLayout = ((LinearLayout) findViewById(R.id.log_buttons));

		showLayoutsIfConnected(topLayout, buttonLayout);

		displayAllButton = ((Button) findViewById(R.id.log_button_displayAll));
		alarmButton = ((Button) findViewById(R.id.log_button_AlarmProcessing));
		userLoginButton = ((Button) findViewById(R.id.log_button_UserLogin));
		systemButton = ((Button) findViewById(R.id.log_button_SystemModification));
		exportButton = ((Button) findViewById(R.id.log_derive));
		backButton = ((Button) findViewById(R.id.log_button_back));
		displayAllButton.setOnClickListener(this);
		alarmButton.setOnClickListener(this);
		userLoginButton.setOnClickListener(this);
		systemButton.setOnClickListener(this);
		exportButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		logEntries = DataStore.logList;

		listView = (ListView) findViewById(R.id.ListView02);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		logRows = new ArrayList();
		adapter = new SimpleAdapter(this, logRows, R.layout.list_item_log,
				new String[] { "ItemDate1", "ItemTime1", "ItemUser1", "ItemXM" }, new int[] { R.id.ItemDate1,
						R.id.ItemTime1, R.id.ItemUSer1, R.id.ItemXM });
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Empties the shared list so the next time this screen opens it starts with no old entries
		// until a new response arrives.
		DataStore.logList.clear();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
