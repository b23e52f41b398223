/*
 * Sets DeviceSet.deviceType to the itemName found at the chosen position in group 0 of
 * DeviceSet.getItemsByGroup, and keeps the spinner visible on every selection event.
 */
package com.telribex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.telribex.packet.ItemPacket;

final class ItemGroupSelectListener implements AdapterView.OnItemSelectedListener
{
	ItemGroupSelectListener(DeviceSet deviceSet) {
		this.deviceSet = deviceSet;
	}
	
	public final void onItemSelected(AdapterView<?> arg0, View arg1, int position, 
                                     long arg3) {
        arg0.setVisibility(View.VISIBLE);
        // The position indexes group 0 directly, so the spinner entries must follow that list's
        // order.
        this.deviceSet.deviceType = 
            ((ItemPacket) DeviceSet.getItemsByGroup(0).get(position)).itemName;
    }

    public final void onNothingSelected(AdapterView<?> arg0) {
        arg0.setVisibility(View.VISIBLE);
    }
    
	final DeviceSet deviceSet; 
}
