/*
 * Builds each row of the device list. Row text comes from the adapter's list of maps, while button
 * visibility and every command come from the activity's device.devices records at the same index,
 * so the two lists must line up. Views are recycled through a DeviceViewHolder stored in the row
 * tag. Each bind attaches fresh open, close, light and curtain listeners carrying the row index.
 * LightControlClickListener writes deviceName and deviceId here just before it starts the light
 * screen.
 */
package com.telribex.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.packet.FileRecord;

import java.util.List;
import java.util.Map;

/**
 * Device list adapter. Open, close and curtain buttons send a command with the device's getId
 * value; the light button opens LightControl.
 */
public final class DeviceAdapter extends BaseAdapter {

	final Device device;
	/**
	 * deviceName and deviceId hold the row whose light button was pressed last; only
	 * LightControlClickListener sets them.
	 */
	String deviceName;
	int deviceId;
	private LayoutInflater inflater;
	private List items;
	/**
	 * -1 means no row is highlighted. After setSelectedPosition, callers must call
	 * notifyDataSetChanged for the colours to change.
	 */
	private int selectedPosition = -1;

	public DeviceAdapter(Device device, Context context, List list) {
		super();
		this.device = device;
		inflater = LayoutInflater.from(context);
		items = list;
	}

	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * Rows are never looked up through getItem or getItemId; the listeners reach their data by
	 * position instead.
	 */
	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return 0L;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		DeviceViewHolder viewholder;
		if (view == null) {
			viewholder = new DeviceViewHolder(this);
			view = inflater.inflate(R.layout.list_item_equipmemnt, null);
			viewholder.titleView = (TextView)view.findViewById(R.id.quet_titleItem);
			viewholder.infoView = (TextView)view.findViewById(R.id.quet_infoItem);
			viewholder.openButton = (Button)view.findViewById(R.id.quet_Button01);
			viewholder.closeButton = (Button)view.findViewById(R.id.quet_Button02);
			viewholder.lightButton = (Button)view.findViewById(R.id.quet_Button_light);
			viewholder.curtainButton = (Button)view.findViewById(R.id.quet_Button_Curtain);
			// English labels are set only when startID is 1000 and language2 is 2. Because this
			// runs only when a row is inflated, a recycled row keeps the text it was inflated
			// with.
			if (device.startID == 1000 && device.language2 == 2) {
				viewholder.openButton.setText("Open");
				viewholder.closeButton.setText("Close");
			}
			viewholder.layout = (LinearLayout)view.findViewById(R.id.quet_adapter_linearLayout);
			view.setTag(viewholder);
		} else {
			viewholder = (DeviceViewHolder)view.getTag();
		}
		// The light button shows for type 1 with an id up to 999, and the curtain button for an
		// id from 1000 to 1999.
		if (((FileRecord)device.devices.get(i)).getType() == 1 && ((FileRecord)device.devices.get(i)).getId() <= 999) {
			viewholder.lightButton.setVisibility(View.VISIBLE);
		} else {
			viewholder.lightButton.setVisibility(View.GONE);
		}
		// For example, id 1500 shows the curtain button, type 1 with id 999 shows the light
		// button, and id 2000 shows neither.
		if (((FileRecord)device.devices.get(i)).getId() >= 1000 && ((FileRecord)device.devices.get(i)).getId() <= 1999) {
			viewholder.curtainButton.setVisibility(View.VISIBLE);
		} else {
			viewholder.curtainButton.setVisibility(View.GONE);
		}
		viewholder.titleView.setText((String)((Map)items.get(i)).get("quet_titleItem"));
		viewholder.infoView.setText((String)((Map)items.get(i)).get("quet_infoItem"));
		// The selected row turns orange (251, 152, 23). Every other row is reset to white, because
		// a recycled view may still carry the highlight colour.
		if (selectedPosition == i) {
			viewholder.titleView.setTextColor(Color.rgb(251, 152, 23));
			viewholder.infoView.setTextColor(Color.rgb(251, 152, 23));
		} else {
			viewholder.titleView.setTextColor(Color.WHITE);
			viewholder.infoView.setTextColor(Color.WHITE);
		}
		// Listeners are replaced on every bind so a recycled view never fires for the position it
		// showed before.
		viewholder.openButton.setOnClickListener(new OpenClickListener(this, i));
		viewholder.closeButton.setOnClickListener(new CloseClickListener(this, i));
		viewholder.lightButton.setOnClickListener(new LightControlClickListener(this, i));
		viewholder.curtainButton.setOnClickListener(new CurtainClickListener(this, i));
		return view;
	}
}
