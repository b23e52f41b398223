/*
 * Shows a grid of text cells whose labels come from the GalltextView key of each item map. Cells
 * are recycled through a GridViewHolder tag. Each bind resets the height and colour, so a reused
 * cell takes the look of its new position, and the cell at selectedIndex is drawn orange. Compact
 * mode uses the smaller layout, 18-size text and grey for unselected cells.
 */
package com.telribex.a;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telribex.R;

import java.util.List;
import java.util.Map;

public final class GridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int itemHeight;
	private List items;
	/**
	 * -1 matches no position, so no cell is highlighted; setting it does not refresh the grid by
	 * itself.
	 */
	private int selectedIndex = -1;
	private boolean compact;

	public GridAdapter(Context context, List items, int itemHeight) {
    	
    	inflater = LayoutInflater.from(context);
    	this.itemHeight = itemHeight;
    	this.items = items;
    }
	
	/**
	 * Compact mode cannot be switched off, and the layout choice is made only when a cell is first
	 * inflated, so call this before the grid builds its views.
	 */
	public final void setCompact() {
		this.compact = true;
	}
	
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GridViewHolder holder;
		
		View view = convertView;
		if (view == null) {
			holder = new GridViewHolder(this);
			view = inflater.inflate(R.layout.grida_item_2, null);
			// In compact mode the grida_item_2 view just inflated is replaced by grida_item_1.
			if (compact) {
				view = inflater.inflate(R.layout.grida_item_1, null);
			}
			holder.textView = (TextView)view.findViewById(R.id.GalltextView);
			view.setTag(holder);
		} else {
			holder = (GridViewHolder)view.getTag();
		}
		holder.textView.setHeight(itemHeight);
		if (compact) {
			holder.textView.setTextSize(18);
		}
		if (selectedIndex == position) {
			holder.textView.setTextColor(Color.rgb(251, 152, 23));
		} else {
			if (compact) holder.textView.setTextColor(Color.GRAY);
			else holder.textView.setTextColor(Color.WHITE);
		}
		// Each item must be a Map; a missing key passes null to setText.
		holder.textView.setText((String)((Map)items.get(position)).get("GalltextView"));
		
		return view;
	}
}
