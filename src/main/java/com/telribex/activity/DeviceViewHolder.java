/*
 * Holds the views of one device row so DeviceAdapter.getView finds them once, at inflation, and
 * reuses them through the row tag.
 */
package com.telribex.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DeviceViewHolder {

	final DeviceAdapter adapter;
	public LinearLayout layout;
	public Button lightButton;
	public Button closeButton;
	public Button openButton;
	public TextView infoView;
	public TextView titleView;
	public Button curtainButton;
	
	public DeviceViewHolder(DeviceAdapter adapter) {
		this.adapter = adapter;
	}
}
