/*
 * Builds a drop-down popup that lists saved servers under a parent view. The constructor records
 * the parent's screen position and size, inflates the list, connects a PopupItemAdapter and an
 * ItemClickListener, and creates a focusable PopupWindow as wide as the parent. show places the
 * window at the parent's bottom-left edge, and the adapter's listeners close it through dismiss.
 */
package com.telribex.a;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telribex.R;

import java.util.ArrayList;

public final class PopupMenu {
	
	PopupWindow window = null;
	private View anchor = null;
 	private Activity activity = null;
 	private ListView listView = null;
 	private PopupItemAdapter adapter = null;
 	
 	PopupCallback callback = null;
 	
 	ArrayList items = null;
 	
 	private int[] location = new int[2];
 	
 	private int width;
 	private int height;
 	
 	public PopupMenu(Activity activity, View anchor, View parent, ArrayList items) {
 		
 		// Settings
 		this.activity = activity;
 		this.anchor = anchor;
 		// Position and size are read once here, so the parent must already be laid out; show keeps
 		// using these values if the parent later moves.
 		parent.getLocationOnScreen(location);
 		width = parent.getWidth();
 		height = parent.getHeight();
 		
 		this.items = items;

 		// Content
 		LayoutInflater lif = this.activity.getLayoutInflater();
 		View popupView = lif.inflate(R.layout.local_popupwindow, null);
 		listView = (ListView)popupView.findViewById(R.id.popupwindow_pulldown_list);

 		// List Adapter
 		adapter = new PopupItemAdapter(this, this.activity, this.items);
 		listView.setAdapter(adapter);
 		
 		// Popup Window
 		window = new PopupWindow(popupView, width, LayoutParams.WRAP_CONTENT, true);
 		window.setOutsideTouchable(true);
 		// Without a background drawable, older platform versions do not close the window on
 		// outside touches, even with outside touch enabled.
 		window.setBackgroundDrawable(new BitmapDrawable());
 		
 		// Listeners
 		listView.setOnItemClickListener(new ItemClickListener(this));
 	}
 	
 	public final void show() {
 		// The y offset is the parent's top plus its height: a parent at y = 200 with height 60
 		// puts the popup at y = 260, directly below it.
 		window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, location[0], location[1] + height);
 	}
 	
 	public final void dismiss() {
 		window.dismiss();
 	}
}
