package com.telribex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.telribex.packet.NameCardPacket;

/**
 * Copies the room id of the chosen spinner entry into the owning DeviceSet; position indexes
 * rooms directly, so the list must match the spinner order.
 */
final class DeviceSelectListener implements AdapterView.OnItemSelectedListener {
    DeviceSelectListener(DeviceSet deviceset) {
        this.deviceSet = deviceset;
    }

    public final void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                     long arg3) {
        arg0.setVisibility(View.VISIBLE);
        // Throws if rooms holds fewer entries than the spinner, or an entry that is not a
        // NameCardPacket.
        this.deviceSet.roomId = ((NameCardPacket) this.deviceSet.rooms.get(position)).getId();
    }

    public final void onNothingSelected(AdapterView<?> arg0) {
        arg0.setVisibility(View.VISIBLE);
    }

    final DeviceSet deviceSet;
}
