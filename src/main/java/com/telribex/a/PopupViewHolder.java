/*
 * Caches a popup row's label and delete icon in the row's tag, so PopupItemAdapter can rebind them
 * and attach new listeners.
 */
package com.telribex.a;

import android.widget.ImageView;
import android.widget.TextView;

final class PopupViewHolder {

	final PopupItemAdapter owner;

	PopupViewHolder(PopupItemAdapter owner) {
		this.owner = owner;
	}

	TextView textView;
	ImageView imageView;
}
