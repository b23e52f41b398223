/*
 * Lists the FileRecords of one category from DataStore.deviceMap and lets the user add, edit or
 * delete them. The "EquipmentManage" extra picks ids 0-999, 1000-1999 or 2000-2999. Edit and add
 * open DeviceSet with request codes 1 and 2. saveDevice packs the six strings DeviceSet returns
 * into a FileRecord and sends it with header 0x0C or 0x0B. Delete sends a record carrying only the
 * id with header 13. When a packet of any of these three types arrives, the list is rebuilt from
 * the map and the selection is cleared.
 */
package com.telribex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.util.SettingsHelper;
import com.telribex.net.DataStore;
import com.telribex.packet.FileRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceManage extends BaseActivity implements View.OnClickListener {

	private Button setButton, delButton, addButton, exitButton;

	private LinearLayout topsLayout;
	private LinearLayout buttonsLayout;
	private ListView listView;

	Map roomMap;
	private Map devices;

	private List items;
	SceneAdapter adapter;

	private int category;
	private int categoryOffset;
	String categoryName;

	/**
	 * Position in items of the chosen row, or -1 when none. Set and delete refuse to act while it
	 * is -1.
	 */
	int selectedIndex;

	private void saveDevice(String[] args, int which) {
		FileRecord rec = new FileRecord();
		// args follows DeviceSet's result order: room id, type code, name, device type, address,
		// device id. Entries 1 and 5 must be numeric, or parseInt throws NumberFormatException.
		rec.setFields(args[0], Integer.parseInt(args[1]), args[2], args[3], args[4], Integer.parseInt(args[5]));
		Packet packet = new Packet();
		// which 0 comes from request code 2 (add) and gets header 0x0B. Any other value, as from
		// request 1 (edit), gets 0x0C.
		if (which == 0) {
			rec.setHeader(0x0B, 0x90);
			sendPacketWithData(1, 1, rec.toBytes(), packet);
		}
		else {
			rec.setHeader(0x0C, 0x90);
			sendPacketWithData(1, 1, rec.toBytes(), packet);
		}
	}

	private void filterDevices() {
		// Appends matching records to items without clearing it, so callers clear first. onCreate
		// starts from an empty list.
		for (Iterator i = devices.values().iterator(); i.hasNext();) {
			int id = ((FileRecord) i.next()).getId();
			if (id >= categoryOffset && id < categoryOffset + 1000) {
				items.add((FileRecord) devices.get(id));
			}
		}
	}

	final void deleteSelected() {
		FileRecord record = new FileRecord();
		// Only the id of the chosen record is filled; every other field is empty or zero.
		record.setFields("", 0, "", "", "", ((FileRecord) items.get(selectedIndex)).getId());
		Packet p = new Packet();
		record.setHeader(13, 0x90);
		sendPacketWithData(1, 1, record.toBytes(), p);
		// Called directly only to reset the selection and the adapter highlight. The list itself
		// changes when the type 13 packet arrives in onPacketReceived.
		onResume();
	}

	@Override
	public final void onPacketReceived(Packet packet) {
		super.onPacketReceived(packet);
		// 0x0B, 0x0C and 13 are the headers that saveDevice and deleteSelected send.
		if (packet.getType() == 0x0B || packet.getType() == 0x0C || packet.getType() == 13) {
			selectedIndex = -1;
			items.clear();
			filterDevices();
			adapter.setSelectedPosition(-1);
			adapter.notifyDataSetChanged();
			SettingsHelper.getInstance(this).showShortToast(getString(R.string.updateSuccessful));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// DeviceSet's cancel button finishes without setting a result, so data is null and nothing
		// is sent. resultCode is not checked.
		if (data != null) {
			String flag[] = data.getStringArrayExtra("SET");
			switch (requestCode) {
			case 1:
				saveDevice(flag, 1);
				break;
			case 2:
				saveDevice(flag, 0);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.equipment_manage_bt_set:
			if (selectedIndex == -1) {
				SettingsHelper.getInstance(this).showShortToast(getString(R.string.chooseA));
				return;
			}
			String set2[] = new String[8];

			// When opened with mode 2, DeviceSet reads entries 1, 3, 4, 5 and 7 of this array.
			set2[0] = String.valueOf(((FileRecord) items.get(selectedIndex)).getRecordNo());
			set2[1] = ((FileRecord) items.get(selectedIndex)).getRoomId();
			set2[2] = String.valueOf(((FileRecord) items.get(selectedIndex)).getFlag());
			set2[3] = String.valueOf(((FileRecord) items.get(selectedIndex)).getType());
			set2[4] = ((FileRecord) items.get(selectedIndex)).getDeviceName();
			set2[5] = ((FileRecord) items.get(selectedIndex)).getDigest();
			set2[6] = ((FileRecord) items.get(selectedIndex)).getCamera();
			set2[7] = String.valueOf(((FileRecord) items.get(selectedIndex)).getId());

			intent = new Intent();
			intent.setClass(this, DeviceSet.class);
			// 2 opens DeviceSet in edit mode and 1 in add mode. "equipmemntType" passes the
			// category 1-3 so DeviceSet uses the same id range.
			intent.putExtra("equipmemnt", 2);
			intent.putExtra("equipmemntType", category);
			intent.putExtra("equipmemntString", set2);
			startActivityForResult(intent, 1);
			break;
		case R.id.equipment_manage_bt_del:
			if (selectedIndex == -1) {
				SettingsHelper.getInstance(this).showShortToast(getString(R.string.chooseA));
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.alert);
			builder.setTitle(getString(R.string.confirmDelete));
			builder.setMessage(getString(R.string.confirmDelete));
			builder.setPositiveButton(getString(R.string.enter), new ConfirmClickListener(this));
			builder.setNegativeButton(getString(R.string.exit), new CancelClickListener(this));
			builder.show();
			break;
		case R.id.equipment_manage_bt_add:
			// Adding needs at least one entry in roomMap, which DeviceSet lists as rooms.
			if (DataStore.roomMap.size() == 0) {
				SettingsHelper.getInstance(this).showShortToast(getString(R.string.Ateastyouneedtocreatearoom));
				return;
			}
			intent = new Intent();
			intent.setClass(this, DeviceSet.class);
			intent.putExtra("equipmemnt", 1);
			intent.putExtra("equipmemntType", category);
			startActivityForResult(intent, 2);
			break;
		case R.id.equipment_manage_bt_exit:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equipmemnt_manage);
		roomMap = DataStore.roomMap;
		devices = DataStore.deviceMap;

		topsLayout = (LinearLayout) findViewById(R.id.equipmemnt_manage_tops);
		buttonsLayout = (LinearLayout) findViewById(R.id.equipmemnt_manage_buttons);
		showLayoutsIfConnected(topsLayout, buttonsLayout);

		setButton = (Button) findViewById(R.id.equipment_manage_bt_set);
		delButton = (Button) findViewById(R.id.equipment_manage_bt_del);
		addButton = (Button) findViewById(R.id.equipment_manage_bt_add);
		exitButton = (Button) findViewById(R.id.equipment_manage_bt_exit);

		setButton.setOnClickListener(this);
		delButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);

		Intent intent = getIntent();
		category = intent.getIntExtra("EquipmentManage", 0);
		listView = (ListView) findViewById(R.id.equipment_manage_list);
		items = new ArrayList();

		// Any other category leaves categoryOffset at 0 and categoryName null.
		switch (category) {
		case 1:
			categoryOffset = 0;
			categoryName = getString(R.string.light);
			break;
		case 2:
			categoryOffset = 1000;
			categoryName = getString(R.string.curtain);
			break;
		case 3:
			categoryOffset = 2000;
			categoryName = getString(R.string.electric);
			break;
		}

		filterDevices();

		adapter = new SceneAdapter(this, this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ManageItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the selection each time the screen returns, including after DeviceSet closes.
		selectedIndex = -1;
		adapter.setSelectedPosition(-1);
		adapter.notifyDataSetChanged();
	}

}
