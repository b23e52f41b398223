/*
 * Closes the PopupMenu's window when one of its list rows is tapped. It first looks up the tapped
 * row's item map in the menu's items by position.
 */
package com.telribex.a;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final PopupMenu owner;
	ItemClickListener(PopupMenu popup) {
		owner = popup;
	}
	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		Map map = ((HashMap)owner.items.get(position));
		map.get("textView");
		owner.window.dismiss();
	}
}
