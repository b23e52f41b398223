/*
 * Keeps column 0 of one row's linkage state in step with a checkbox: each change is written
 * through the adapter, and checking the box unchecks the row's other box.
 */
package com.telribex.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ColumnZeroCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final DefenselinkageListAdapter owner;
	private final int position;
	private final CheckBox otherBox;

	ColumnZeroCheckListener(DefenselinkageListAdapter out ,int i, CheckBox newBox) {
		this.owner = out ;
		this.position = i;
		this.otherBox = newBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.setCellChecked(this.position, 0, isChecked);
		if(isChecked)
		{
			// setChecked(false) fires only if the partner was ticked, and the partner's own
			// listener then writes false to its column.
			otherBox.setChecked(false);	
		}		
	}
}
