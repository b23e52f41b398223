/*
 * Caches a grid cell's TextView in the view's tag, so GridAdapter can rebind it without looking it
 * up again.
 */
package com.telribex.a;

import android.widget.TextView;

public final class GridViewHolder {

	final GridAdapter owner;

	public GridViewHolder(GridAdapter owner) {
		this.owner = owner;
	}
	
	public TextView textView;
}
