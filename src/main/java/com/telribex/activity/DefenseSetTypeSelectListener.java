/*
 * Copies the chosen spinner position into DefenseSet.typeCode, so the code equals the item's index
 * in the spinner. Both callbacks keep the spinner visible, and an empty selection leaves the code
 * unchanged.
 */
package com.telribex.activity;

import android.view.View;
import android.widget.AdapterView;

final class DefenseSetTypeSelectListener implements AdapterView.OnItemSelectedListener
{
	final DefenseSet owner;

	DefenseSetTypeSelectListener(DefenseSet define) {
		this.owner = define;
	}
	

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		// 得到选中的 Item的位置
		adapterView.setVisibility(android.view.View.VISIBLE);
		owner.typeCode = position;
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		adapterView.setVisibility(android.view.View.VISIBLE);
	}
}
