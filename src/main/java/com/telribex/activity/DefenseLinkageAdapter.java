/*
 * Builds one row per map in the items list, using its 'title' and 'info' values, each row with a
 * yes and a no checkbox that show and edit a two-slot boolean pair in SceneSet. SceneSet.category
 * picks the array: lights, curtains and electric rows use the device record's id minus 0, 1000 or
 * 2000, and sectors use the defence entry's id. The items list must line up row by row with
 * sceneSet.devices or sceneSet.defences.
 */
package com.telribex.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.packet.FileRecord;
import com.telribex.packet.SettingsPacket;

import java.util.List;
import java.util.Map;

public final class DefenseLinkageAdapter extends BaseAdapter {
    public DefenseLinkageAdapter(SceneSet sceneSet, Context context, List list) {
    	super();
        this.sceneSet = sceneSet;
        inflater = LayoutInflater.from(context);
        items = list;
    }

    /**
     * Writes isOn into slot relay (0 for yes, 1 for no) of row channelNum's pair; a curtain record
     * with id 1003 writes curtainBits[3][relay]. Any category other than 0 to 3 changes nothing.
     */
    public final void setChannelChecked(int channelNum, int relay, boolean isOn) {
		switch (sceneSet.category) {
		case 0: // Lights
			sceneSet.lightBits[((FileRecord) sceneSet.devices
					.get(channelNum)).getId()][relay] = isOn;
			break;

		case 1: // Curtain
			sceneSet.curtainBits[((FileRecord) sceneSet.devices
					.get(channelNum)).getId() - 1000][relay] = isOn;
			break;

		case 2: // Electric
			sceneSet.electricBits[((FileRecord) sceneSet.devices
					.get(channelNum)).getId() - 2000][relay] = isOn;
			break;

		case 3: // Sector
			// Sectors are indexed by the id of the defence entry, not by the row.
			sceneSet.sectorBits[((SettingsPacket) sceneSet.defences
					.get(channelNum)).getId()][relay] = isOn;
			break;
		}
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    /**
     * A fresh row is inflated on every call and convertView is not reused, so each returned view
     * carries listeners bound only to this position.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rootView = inflater
				.inflate(R.layout.list_item_defenselinkage, null);
		TextView titleView = (TextView) rootView.findViewById(R.id.titleItem);
		TextView infoView = (TextView) rootView.findViewById(R.id.infoItem);
		CheckBox yesBox = (CheckBox) rootView
				.findViewById(R.id.Pz_RadioButton01);
		CheckBox noBox = (CheckBox) rootView
				.findViewById(R.id.Pz_RadioButton02);

		// Each item must be a Map with non-null 'title' and 'info' values, since toString is
		// called on them.
		titleView.setText(((Map) items.get(position)).get("title").toString());
		infoView.setText(((Map) items.get(position)).get("info").toString());
		// Pairs map to box states: [true,false] ticks yes, [false,false] ticks neither,
		// [false,true] ticks no; [true,true] matches no branch, so both boxes keep their inflated
		// default.
		int relay;
		switch (sceneSet.category) {
		case 0: // Lights
			relay = ((FileRecord) sceneSet.devices.get(position)).getId();
			if (sceneSet.lightBits[relay][0] && !sceneSet.lightBits[relay][1]) {
				yesBox.setChecked(true);
				noBox.setChecked(false);
			}
			if (!sceneSet.lightBits[relay][0] && !sceneSet.lightBits[relay][1]) {
				yesBox.setChecked(false);
				noBox.setChecked(false);
			}
			if (!sceneSet.lightBits[relay][0] && sceneSet.lightBits[relay][1]) {
				yesBox.setChecked(false);
				noBox.setChecked(true);
			}
			break;

		case 1: // Curtain
			relay = ((FileRecord) sceneSet.devices.get(position)).getId() - 1000;
			if (sceneSet.curtainBits[relay][0] && !sceneSet.curtainBits[relay][1]) {
				yesBox.setChecked(true);
				noBox.setChecked(false);
			}
			if (!sceneSet.curtainBits[relay][0] && !sceneSet.curtainBits[relay][1]) {
				yesBox.setChecked(false);
				noBox.setChecked(false);
			}
			if (!sceneSet.curtainBits[relay][0] && sceneSet.curtainBits[relay][1]) {
				yesBox.setChecked(false);
				noBox.setChecked(true);
			}
			break;

		case 2: // Electric
			relay = ((FileRecord) sceneSet.devices.get(position)).getId() - 2000;
			if (sceneSet.electricBits[relay][0] && !sceneSet.electricBits[relay][1]) {
				yesBox.setChecked(true);
				noBox.setChecked(false);
			}
			if (!sceneSet.electricBits[relay][0] && !sceneSet.electricBits[relay][1]) {
				yesBox.setChecked(false);
				noBox.setChecked(false);
			}
			if (!sceneSet.electricBits[relay][0] && sceneSet.electricBits[relay][1]) {
				yesBox.setChecked(false);
				noBox.setChecked(true);
			}
			break;

		case 3: // Sector
			relay = ((SettingsPacket) sceneSet.defences.get(position)).getId();
			if (sceneSet.sectorBits[relay][0] && !sceneSet.sectorBits[relay][1]) {
				yesBox.setChecked(true);
				noBox.setChecked(false);
			}
			if (!sceneSet.sectorBits[relay][0] && !sceneSet.sectorBits[relay][1]) {
				yesBox.setChecked(false);
				noBox.setChecked(false);
			}
			if (!sceneSet.sectorBits[relay][0] && sceneSet.sectorBits[relay][1]) {
				yesBox.setChecked(false);
				noBox.setChecked(true);
			}
			break;
		}
		// Listeners are attached only after the setChecked calls above, so restoring the saved
		// state does not write back into SceneSet.
		yesBox.setOnCheckedChangeListener(new DefenseCheckListener(this,
				position, noBox));
		noBox.setOnCheckedChangeListener(new DefenseReverseCheckListener(this,
				position, yesBox));
		
		return rootView;
    }

    private List items;
	private LayoutInflater inflater;
	SceneSet sceneSet;
}
