/*
 * Stores the selected spinner position in DeviceSet.typeCode and keeps the spinner visible on
 * every selection event, including no selection.
 */
package com.telribex.activity;

import android.view.View;
import android.widget.AdapterView;

final class ChannelSelectListener implements AdapterView.OnItemSelectedListener
{
    ChannelSelectListener(DeviceSet deviceSet) {
        this.deviceSet = deviceSet;
    }

    public final void onItemSelected(AdapterView<?> adapterView, View view,
                                     int position, long id) {
        adapterView.setVisibility(View.VISIBLE);
        // The raw position is stored, so typeCode follows the spinner's entry order starting at 0.
        this.deviceSet.typeCode = position;
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {
        adapterView.setVisibility(View.VISIBLE);
    }
    
	final DeviceSet deviceSet; 
}
