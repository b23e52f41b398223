/*
 * Shows history rows, each built from a map with ItemDate, ItemTime and ItemNumber strings placed
 * in three text views. layoutType picks list_items (1) or list_items1 (2) when a row is first
 * inflated, and the row's views are then cached in a HistoryViewHolder tag for reuse. On every
 * bind all three texts turn orange at selectedIndex and white elsewhere, so a recycled row drops
 * an earlier highlight.
 */
package com.telribex.a;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telribex.R;

import java.util.List;
import java.util.Map;

public final class HistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	/**
	 * -1 highlights no row; the value is compared with the position on each bind, so rows already
	 * shown change colour only when they are next bound.
	 */
	private int selectedIndex = -1;
	private int layoutType;

	public HistoryAdapter(Context context, List items, int layoutType) {
		inflater = LayoutInflater.from(context);
    	this.items = items;
    	this.layoutType = layoutType;
    }
	
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
    	
    	HistoryViewHolder holder;
    	View retView;
    	
    	// New rows are inflated from the layoutType choice, and their views are cached once in the
    	// tag; recycled rows reuse that cache.
    	if (view == null) {
    		holder = new HistoryViewHolder(this);
    		retView = view;
    		if(layoutType == 1)
    			retView = inflater.inflate(R.layout.list_items, null);
    		if(layoutType == 2)
    			retView = inflater.inflate(R.layout.list_items1,null);
    		holder.layout = (LinearLayout)retView.findViewById(R.id.alart_LinearLayout01);
    		holder.dateView = (TextView)retView.findViewById(R.id.ItemDate);
    		holder.timeView = (TextView)retView.findViewById(R.id.ItemTime);
    		holder.numberView = (TextView)retView.findViewById(R.id.ItemNumber);
    		retView.setTag(holder);
    	} else {
    		retView = view;
    		holder = (HistoryViewHolder)view.getTag();
    	}
    	if(selectedIndex == i)
    	{
    		holder.dateView.setTextColor(Color.rgb(251, 152, 23));
    		holder.timeView.setTextColor(Color.rgb(251, 152, 23));
    		holder.numberView.setTextColor(Color.rgb(251, 152, 23));
    	}
    	else
    	{
    		holder.dateView.setTextColor(Color.WHITE);
    		holder.timeView.setTextColor(Color.WHITE);
    		holder.numberView.setTextColor(Color.WHITE);
    	}
    	// All three lookups use the same item index i, so date, time and number always come from
    	// one map.
    	holder.dateView.setText((String)((Map)items.get(i)).get("ItemDate"));
    	holder.timeView.setText((String)((Map)items.get(i)).get("ItemTime"));
    	holder.numberView.setText((String)((Map)items.get(i)).get("ItemNumber"));
    	
    	return retView;
    }
}
