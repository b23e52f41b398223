/*
 * Lists the alarms in DataStore.sensorMap and lets the user add, edit or delete one. Add and edit
 * open DefenseSet for a result, and the returned string array is turned into a SettingsPacket and
 * sent as an add or edit request. Delete sends a request carrying only the selected id. When a
 * reply of type 8, 9 or 10 arrives, the list is rebuilt from the map and the selection is cleared.
 * selectedIndex is -1 whenever nothing is selected, and onResume resets it so each return to the
 * screen starts unselected.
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
import com.telribex.packet.SettingsPacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 警报管理
 */
public class DefenseManage extends BaseActivity implements View.OnClickListener {


    private Button setButton, deleteButton, addButton, exitButton;
    private LinearLayout topsLayout, buttonsLayout;
    SceneAdapter2 alarmAdapter;
    private ListView alarmListView;

    /**
     * Position in alarmList of the highlighted row, or -1 for none. The set and delete buttons
     * only show a toast while it is -1.
     */
    int selectedIndex;
    /**
     * Holds the SettingsPacket values copied from alarmMap in its iteration order, so its indexes
     * match the adapter rows.
     */
    private List alarmList;
    private Map alarmMap;

    // 保存警报
    private void saveAlarm(String[] result, int type) {
        SettingsPacket alarm = new SettingsPacket();
        alarm.setAll(Integer.parseInt(result[0]), result[1],
                Integer.parseInt(result[2]), Integer.parseInt(result[3]),
                Integer.parseInt(result[4]), Integer.parseInt(result[5]),
                (byte) Integer.parseInt(result[6]),
                (short) Integer.parseInt(result[7]),
                (byte) Integer.parseInt(result[8]), result[9], result[10],
                result[11], result[12], Integer.parseInt(result[13]));

        Packet packet = new Packet();

        if (type == 0) {
            sendPacketWithData(1, 1, alarm.requestAdd(), packet);
        } else {
            sendPacketWithData(1, 1, alarm.requestEdit(), packet);
        }

    }

    // 加载警报
    private void loadAlarms() {
        // Appends without clearing, so callers that reload must clear alarmList first, as
        // onPacketReceived does.
        Iterator<SettingsPacket> iterator = this.alarmMap.values().iterator();
        while (iterator.hasNext()) {
            this.alarmList.add(iterator.next());
        }
    }

    // 删除警报
    final void deleteSelected() {
        SettingsPacket deleteRequest = new SettingsPacket();
        // Only the id is filled in, taken from the selected list entry; selectedIndex must
        // not be -1 here.
        deleteRequest.setAll(0, "", 0, 0, 0, 0, (byte) 0, (short) 0, (byte) 0,
                "", "", "", "", ((SettingsPacket) this.alarmList
                        .get(this.selectedIndex)).getId());
        Packet packet = new Packet();
        sendPacketWithData(1, 1, deleteRequest.requestDelete(), packet);
        // onResume is called directly to drop the selection and redraw; otherwise the deleted
        // row's index would stay selected.
        onResume();
    }

    @Override
    public final void onPacketReceived(Packet packet) {
        super.onPacketReceived(packet);
        if ((packet.getType() == 8)
                || (packet.getType() == 9)
                || (packet.getType() == 10)) {

            // The list is rebuilt from sensorMap rather than patched, and the selection is cleared
            // because row indexes may shift.
            this.selectedIndex = -1;
            this.alarmList.clear();
            loadAlarms();
            this.alarmAdapter.setSelected(this.selectedIndex);
            this.alarmAdapter.notifyDataSetChanged();
            SettingsHelper.getInstance(this).showShortToast(
                    getString(R.string.updateSuccessful));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent means DefenseSet finished without setResult, e.g. through its cancel
        // button, so nothing is sent. resultCode is not checked.
        if (data != null) {
            String[] result = data.getStringArrayExtra("SET");

            switch (requestCode) {
                // Request code 1 comes from the set button and saves as an edit; request code 2
                // comes from the add button and saves as an add.
                case 1:
                    saveAlarm(result, 1);
                    break;
                case 2:
                    saveAlarm(result, 0);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
            case R.id.defense_manage_bt_set:

                if (this.selectedIndex == -1) {
                    SettingsHelper.getInstance(DefenseManage.this).showShortToast(
                            (getString(R.string.chooseA)));
                } else {
                    intent = new Intent();
                    intent.setClass(DefenseManage.this, DefenseSet.class);
                    // Mode 2 tells DefenseSet to prefill its fields from the alarm with this id.
                    intent.putExtra("defense", 2);

                    // The edit screen looks the alarm up by its id as the map key.
                    intent.putExtra("defenseID",
                            ((SettingsPacket) this.alarmList.get(this.selectedIndex))
                                    .getId());
                    startActivityForResult(intent, 1);
                }

                break;
            case R.id.defense_manage_bt_add:

                intent = new Intent();
                intent.setClass(DefenseManage.this, DefenseSet.class);
                // Mode 1 opens an empty form, and DefenseSet picks a free id when saving.
                intent.putExtra("defense", 1);
                startActivityForResult(intent, 2);

                break;
            case R.id.defense_manage_bt_del:

                if (this.selectedIndex == -1) {
                    SettingsHelper.getInstance(DefenseManage.this).showShortToast(
                            (getString(R.string.chooseA)));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setIcon(R.drawable.alert);
                    builder.setTitle(getString(R.string.confirmDelete));
                    builder.setMessage(getString(R.string.confirmDelete));

                    builder.setPositiveButton(getString(R.string.enter),
                            new DefenseManageConfirmListener(this));

                    builder.setNegativeButton(getString(R.string.exit),
                            new DefenseManageCancelListener(this));

                    builder.show();
                }

                break;
            case R.id.defense_manage_bt_exit:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_defense_manage);

        // 初始化获得警报列表
        this.alarmMap = DataStore.sensorMap;

        topsLayout = (LinearLayout) findViewById(R.id.defense_manage_tops);
        buttonsLayout = (LinearLayout) findViewById(R.id.defense_manage_buttons);
        showLayoutsIfConnected(topsLayout, buttonsLayout);

        setButton = (Button) this.findViewById(R.id.defense_manage_bt_set);
        deleteButton = (Button) this.findViewById(R.id.defense_manage_bt_del);
        addButton = (Button) this.findViewById(R.id.defense_manage_bt_add);
        exitButton = (Button) this.findViewById(R.id.defense_manage_bt_exit);

        setButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        this.alarmListView = ((ListView) findViewById(R.id.defense_manage_list));
        // The list is created and filled before the adapter is built, so the first draw already
        // shows the stored alarms.
        this.alarmList = new ArrayList();
        loadAlarms();
        this.alarmAdapter = new SceneAdapter2(this, this, this.alarmList);
        this.alarmListView.setAdapter(this.alarmAdapter);
        this.alarmListView.setOnItemClickListener(new DefenseManageItemClickListener(
                this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This also runs on return from DefenseSet or from deleteSelected, so no row is
        // highlighted whenever the screen comes back.
        this.selectedIndex = -1;
        this.alarmAdapter.setSelected(this.selectedIndex);
        this.alarmAdapter.notifyDataSetChanged();
    }
}
