/*
 * Handles a DefenseLinkageAdapter row's second checkbox: it stores the state in slot 1 through the
 * adapter and, when checked, unticks the row's first checkbox, whose own listener then clears slot
 * 0.
 */
package com.telribex.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class DefenseReverseCheckListener implements CompoundButton.OnCheckedChangeListener {
    DefenseReverseCheckListener(DefenseLinkageAdapter adapter, int position, CheckBox yesbox) {
		this.adapter = adapter;
		this.position = position;
		this.yesbox = yesbox;
	}

	public final void onCheckedChanged(CompoundButton buttonView, 
                                       boolean isChecked) {
        adapter.setChannelChecked(this.position, 1, isChecked);
        if(isChecked) yesbox.setChecked(false);
    }

    final DefenseLinkageAdapter adapter;

	private final int position;

	private final CheckBox yesbox;
}
