/*
 * Adapter for the background picker grid of BackgroundSet. Each cell binds one BackgroundItem's
 * thumbnail and label by position. A tap saves that position and asks the owner's skin manager to
 * apply it, so the grid index is the stored skin number.
 */
package com.telribex.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telribex.R;

import java.util.List;

/**
 * Grid cells of the backgrounds (thumbnail and label); a tap stores the cell's index as
 * "skin_type" in the "skinSetting" preferences and applies it at once.
 */
final class BackgroundAdapter extends BaseAdapter {

	final BackgroundSet owner;
	private Activity activity;
	private List<BackgroundItem> items;

	BackgroundAdapter(BackgroundSet owner, Activity activity, List<BackgroundItem> items) {
		this.owner = owner;
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Recycled cells keep their inflated layout, and only the image and text are rebound.
			view = LayoutInflater.from(this.activity).inflate(R.layout.grid_item_background, null);
		}
		((ImageView) view.findViewById(R.id.background_item_image)).setImageBitmap(items.get(position).thumbnail);
		((TextView) view.findViewById(R.id.background_item_text)).setText(items.get(position).label);
		// The listener is set again on every bind, so a recycled cell saves its current position
		// and not the one it was first built for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value is committed before applySkin is called.
				owner.skinManager.prefs.edit().putInt("skin_type", position).commit();
				owner.skinManager.applySkin();
			}
		});
		return view;
	}
}
