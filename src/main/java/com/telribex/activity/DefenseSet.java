/*
 * Edits one alarm zone, either a new one or an existing one from DataStore.sensorMap, and returns
 * its fields to the caller as a string array under SET. onCreate builds the type and sub type
 * spinners before loadFields, which needs them to restore an existing zone, then starts
 * DefenseSetPoller. The read code button sends a request, and type 3 packets show
 * DataStore.readCode. The linkage button round trips indexes 9 to 11 through Defenselinkage, and
 * grid clicks pick a channel whose item name is saved at index 12. Opening sends 15 with 2000;
 * closing sends 15 with 1000.
 */
package com.telribex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.telribex.R;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.util.SettingsHelper;
import com.telribex.net.DataStore;
import com.telribex.packet.ItemPacket;
import com.telribex.packet.Packet2;
import com.telribex.packet.SessionPacket;
import com.telribex.packet.SettingsPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefenseSet extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Copied as a decimal string into values[3] on save; typeCode goes into values[2] the same
     * way.
     */
    int subTypeCode;
    int typeCode;
    LinearLayout gridLayout;
    /**
     * Intent extra defense: 2 means edit an existing zone, and any other value means a new one.
     */
    int mode;
    SettingsPacket alarm;
    private Map alarmMap;
    /**
     * Result array of 15 slots. Save fills indexes 0 to 13, which the caller parses, and leaves
     * index 14 unset.
     */
    private String[] values;

    private EditText nameInput;
    private CheckBox checkBox01, checkBox02, checkBox03;
    private Button enterButton, cancelButton, readCodeButton, linkageButton;

    private Spinner typeSpinner, sliptypeSpinner;
    private ArrayAdapter typeAdapter, sliptypeAdapter;

    private LinearLayout topsLayout, buttonsLayout;

    private List sliptypeLabels;
    private List typeLabels;
    VideoTouchController layoutHelper;
    /**
     * Channel index from the last selectSlot call. It is read on save only while hasSelection is
     * true.
     */
    private int selectedIndex;
    boolean hasSelection = false;
    Handler handler = new DefenseSetHandler(this);

    static boolean active = false;

    /**
     * Must run after both spinners exist, since edit mode sets their selections. The stored type
     * must be 0 to 3 and the sub type 0 to 9 to match the label lists.
     */
    private void loadFields() {
        alarmMap = DataStore.sensorMap;
        this.nameInput = ((EditText) findViewById(R.id.defense_set_name));
        this.checkBox01 = (CheckBox) findViewById(R.id.defense_set_checkBox01);
        this.checkBox02 = (CheckBox) findViewById(R.id.defense_set_checkBox02);
        this.checkBox03 = (CheckBox) findViewById(R.id.defense_set_checkBox03);

        this.readCodeButton = ((Button) findViewById(R.id.defense_set_bt01));
        this.linkageButton = ((Button) findViewById(R.id.defense_set_bt02));
        enterButton = (Button) findViewById(R.id.defense_set_enter);
        cancelButton = (Button) findViewById(R.id.defense_set_cancel);

        this.enterButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.readCodeButton.setOnClickListener(this);
        this.linkageButton.setOnClickListener(this);

        Intent intent = getIntent();
        mode = intent.getIntExtra("defense", 0);

        SessionPacket spkt = new SessionPacket();
        spkt.setValues(15, 2000);

        Packet pkt = new Packet();
        sendPacketWithData(1, 1, spkt.encode(), pkt);
        this.values = new String[15];

        if (mode == 2) {
            int id = intent.getIntExtra("defenseID", 0);
            // The id must be a key in sensorMap; otherwise alarm is null when the next line uses
            // it.
            this.alarm = (SettingsPacket) this.alarmMap.get(id);
            this.nameInput.setText(this.alarm.getName());

            this.typeSpinner.setSelection(this.alarm.getType(), true);
            this.sliptypeSpinner.setSelection(this.alarm.getSubType(), true);

            // 按位拆分端口标志
            short portdata = this.alarm.getOptions();
            // Each port[i] holds bit i of options as 0 or 1, e.g. options 13 (binary 1101) checks
            // all three boxes. Only bits 0, 2 and 3 are shown; bit 1 and the higher bits are not
            // copied into the array built on save.
            short[] port = new short[16];
            for (int i = 0; i < 16; i++) {
                port[i] = (short) ((short) ((short) (portdata & (1 << i))) >> i);
            }

            if (port[0] == 1) {
                this.checkBox01.setChecked(true);
            }
            if (port[2] == 1) {
                this.checkBox02.setChecked(true);
            }
            if (port[3] == 1) {
                this.checkBox03.setChecked(true);
            }

            // The stored code is shown in hex, e.g. 26 appears as 1a.
            this.readCodeButton.setText(getString(R.string.ReadTheDeviceCode)
                    + Integer.toHexString(this.alarm.getCode()));

            this.values[9] = this.alarm.getLightLinkage();
            this.values[10] = this.alarm.getCurtainLinkage();
            this.values[11] = this.alarm.getApplianceLinkage();

        } else {
            // A new zone gets 127 A characters for each of the three linkage strings.
            StringBuffer initial = new StringBuffer();
            for (int i = 0; i < 127; i++) {
                initial.append("A");
            }

            this.values[9] = initial.toString();
            this.values[10] = initial.toString();
            this.values[11] = initial.toString();
            // A new zone starts with no code read, not the last code read anywhere.
            DataStore.readCode = "";
        }
    }

    /**
     * Stops the stream in layoutHelper, then sends code 17 with an empty payload. selectSlot calls
     * this first, so the previous channel is stopped before a new one is chosen.
     */
    private void stopVideo() {
        layoutHelper.stopStream();
        Packet packet = new Packet();
        sendPacketWithData(1, 17, "".getBytes(),
                packet);
    }

    /**
     * Returns the smallest id from 0 to 9999 that is not a key in alarmMap, e.g. keys 0, 1 and 3
     * give 2, and returns 0 if all are taken. Keys must be Integer for contains to match the boxed
     * int.
     */
    private int nextFreeId() {
        for (int i = 0; i < 10000; i++) {
            if (!alarmMap.keySet().contains(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The steps run in order: the old stream stops, the channel switches, code 16 is sent, the
     * controls update, and only then does selectedIndex change.
     */
    final void selectSlot(int index) {
        stopVideo();
        this.layoutHelper.selectChannel(index);
        Packet packet = new Packet();
        sendPacketWithData(1, 16, "".getBytes(), packet);

        this.layoutHelper.updateControls(index);

        this.selectedIndex = index;
    }

    @Override
    public final void onPacketReceived(Packet packet) {
        super.onPacketReceived(packet);

        // layoutHelper is not assigned in onCreate, so any packet that arrives while it is null is
        // ignored, including type 3 replies.
        if (packet == null || layoutHelper == null) {
            return;
        }
        // Type 100 clears the info text; type 101 shows the failure string and stops the video.
        if (packet.getType() == 100) {

            layoutHelper.getInfoText().setText("");
        } else if (packet.getType() == 101) {
            layoutHelper.getInfoText().setText(
                    getString(R.string.videoConnectionFails));
            stopVideo();
        }
        // Type 3 shows the device code held in DataStore.readCode.
        if (packet.getType() == 3) {
            readCodeButton.setText(getString(R.string.ReadTheDeviceCode)
                    + DataStore.readCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only Defenselinkage is started for a result here. The first three entries it returns
        // replace the light, curtain and appliance linkage strings.
        if (data != null) {
            String[] result = data.getStringArrayExtra("SET");
            this.values[9] = result[0];
            this.values[10] = result[1];
            this.values[11] = result[2];
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.defense_set_enter:
                String name = this.nameInput.getText().toString();
                // An empty name shows an error dialog and keeps the screen open without setting a
                // result.
                if ((name == null) || (name.equals(""))) {

                    SettingsHelper.getInstance(DefenseSet.this).showErrorDialog(
                            getString(R.string.NameIsNot));
                    return;
                }
                this.values[0] = "0";
                this.values[1] = name;

                this.values[2] = (this.typeCode + "");
                this.values[3] = (this.subTypeCode + "");
                this.values[5] = "0";
                // Editing keeps the stored device code; adding parses readCode as hex, e.g. "1A"
                // gives 26, or 0 when empty.
                if (this.mode == 2) {
                    this.values[4] = (this.alarm.getCode() + "");
                } else {
                    if (DataStore.readCode.equals("")) {
                        this.values[4] = "0";
                    } else {
                        this.values[4] = (Long.parseLong(
                                ("0x" + DataStore.readCode).substring(2), 16) + "");
                    }
                }
                this.values[6] = "0";

                // The checkbox positions mirror the bit split in loadFields: bits 0, 2 and 3.
                byte[] port = new byte[16];
                if (this.checkBox01.isChecked()) {
                    port[0] = 1;
                }
                if (this.checkBox02.isChecked()) {
                    port[2] = 1;
                }
                if (this.checkBox03.isChecked()) {
                    port[3] = 1;
                }

                this.values[7] = (Packet2.bitsToShort(port) + "");

                this.values[8] = "0";
                // The item name is stored only while a grid item is selected both in layoutHelper
                // and through onItemClick; otherwise index 12 is empty.
                if ((this.layoutHelper.getSelectedGrid() == -1)
                        || (!this.hasSelection)) {
                    this.values[12] = "";
                } else {
                    this.values[12] = ((ItemPacket) this.getItemsByGroup(2)
                            .get(this.selectedIndex)).itemName;
                }

                // Edit mode overwrites the fresh id with the zone's own id, so editing keeps the
                // id unchanged.
                this.values[13] = (nextFreeId() + "");
                if (this.mode == 2) {
                    this.values[13] = (this.alarm.getId() + "");
                }

                Intent intent = new Intent();
                intent.putExtra("SET", this.values);

                // -1 is Activity.RESULT_OK. DefenseManage only checks that the Intent is non-null.
                setResult(-1, intent.setAction("Corky01"));
                finish();
                break;
            case R.id.defense_set_cancel:
                finish();
                break;
            case R.id.defense_set_bt01:
                // Sends 5 with the zone's id: the existing id when editing, or the next free id
                // when adding. onPacketReceived shows readCode when a type 3 packet arrives.
                SessionPacket spkt = new SessionPacket();
                int index = this.nextFreeId();
                spkt.setValues(5,
                        this.mode == 2 ?
                                this.alarm.getId() :
                                index);

                Packet pkt = new Packet();
                sendPacketWithData(1, 1, spkt.encode(), pkt);
                break;
            case R.id.defense_set_bt02:
                intent = new Intent();
                intent.setClass(DefenseSet.this, Defenselinkage.class);
                // The three current linkage strings go out here and come back in onActivityResult
                // under request code 0.
                intent.putExtra("defenseString", new String[]{this.values[9],
                        this.values[10], this.values[11]});
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defense_set);
        this.topsLayout = ((LinearLayout) findViewById(R.id.defense_set_tops));
        this.buttonsLayout = ((LinearLayout) findViewById(R.id.defense_set_buttons));
        showLayoutsIfConnected(topsLayout, buttonsLayout);

        this.typeLabels = new ArrayList();
        this.typeLabels.add(getString(R.string.indoor));
        this.typeLabels.add(getString(R.string.outdoor));
        this.typeLabels.add(getString(R.string.permanent_mould));
        this.typeLabels.add(getString(R.string.un_use));

        this.typeSpinner = ((Spinner) findViewById(R.id.defense_set_spinner01));

        this.typeAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, this.typeLabels);
        this.typeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.typeSpinner.setAdapter(this.typeAdapter);
        this.typeSpinner
                .setOnItemSelectedListener(new DefenseSetTypeSelectListener(this));

        this.sliptypeLabels = new ArrayList();
        sliptypeLabels.add(getString(R.string.Sliptype1));
        sliptypeLabels.add(getString(R.string.Sliptype2));
        sliptypeLabels.add(getString(R.string.Sliptype3));
        sliptypeLabels.add(getString(R.string.Sliptype4));
        sliptypeLabels.add(getString(R.string.Sliptype5));
        sliptypeLabels.add(getString(R.string.Sliptype6));
        sliptypeLabels.add(getString(R.string.Sliptype7));
        sliptypeLabels.add(getString(R.string.Sliptype8));
        sliptypeLabels.add(getString(R.string.Sliptype9));
        sliptypeLabels.add(getString(R.string.Sliptype10));

        this.sliptypeSpinner = ((Spinner) findViewById(R.id.defense_set_spinner02));
        this.sliptypeAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, this.sliptypeLabels);
        this.sliptypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.sliptypeSpinner.setAdapter(this.sliptypeAdapter);
        this.sliptypeSpinner
                .setOnItemSelectedListener(new DefenseSetLevelSelectListener(this));

        loadFields();

        this.gridLayout = (LinearLayout) this.findViewById(R.id.GridviewHeight);

        DefenseSetPoller dataPoller = new DefenseSetPoller(this);
        dataPoller.start();

    }

    @Override
    protected void onDestroy() {
        // Pairs with the 15 and 2000 sent in loadFields, and the video is stopped before
        // super.onDestroy runs.
        SessionPacket spkt = new SessionPacket();
        spkt.setValues(15,
                1000);
        Packet pkt = new Packet();
        sendPacketWithData(1, 1, spkt.encode(), pkt);
        active = false;
        stopVideo();

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Tapping the selected position again deselects it and stops the video; any other position
        // switches to that channel. The grid highlight then follows, and -1 clears it.
        if (listSelection == position) {
            stopVideo();
            listSelection = -1;
            hasSelection = false;
        } else {
            selectSlot(position);

            listSelection = position;
            hasSelection = true;
        }
        if (hasSelection) {
            layoutHelper.getGridAdapter().setSelectedIndex(position);
            layoutHelper.getGridAdapter().notifyDataSetChanged();
        } else {
            layoutHelper.getGridAdapter().setSelectedIndex(-1);
            layoutHelper.getGridAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Position last tapped in onItemClick, or -1 when none. It is separate from selectedIndex,
     * which keeps the last channel even after deselection.
     */
    int listSelection = -1;

    @Override
    protected void onResume() {
        super.onResume();
    }
}
