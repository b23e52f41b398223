/*
 * Handles a DefenseLinkageAdapter row's first checkbox: it records the state in slot 0 for that
 * row and, when checked, unticks the row's second checkbox.
 */
package com.telribex.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class DefenseCheckListener implements CompoundButton.OnCheckedChangeListener {
    DefenseCheckListener(DefenseLinkageAdapter adapter, int position, CheckBox noBox) {
		this.adapter = adapter;
		this.position = position;
		this.noBox = noBox;
	}

	public final void onCheckedChanged(CompoundButton buttonView, 
        boolean isChecked) {
        adapter.setChannelChecked(position, 0, isChecked);
        // Unticking noBox fires its own listener, which writes false into slot 1, so both slots
        // are never left true by a tap.
        if(isChecked) noBox.setChecked(false);
    }

    final DefenseLinkageAdapter adapter;

	private final int position;

	private final CheckBox noBox;
}
