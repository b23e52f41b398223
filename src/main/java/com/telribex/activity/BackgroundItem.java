package com.telribex.activity;

import android.graphics.Bitmap;

/**
 * One background choice: its label, its drawable id as decimal text and its thumbnail.
 */
final class BackgroundItem {

	final BackgroundSet owner;

	String label;
	/**
	 * Decimal text of the id, not an int, so it must be parsed before use.
	 */
	String resourceId;
	Bitmap thumbnail;

	BackgroundItem(BackgroundSet owner, String label, String resourceId, Bitmap thumbnail) {
		this.owner = owner;
		this.label = label;
		this.resourceId = resourceId;
		this.thumbnail = thumbnail;
	}
}
