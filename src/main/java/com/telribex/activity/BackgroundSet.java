/*
 * Shows a grid of selectable backgrounds with the current skin applied, and a back button that
 * returns to Main. onCreate applies the skin, inflates the layout and fills a one-entry list. That
 * entry holds a numbered label, the drawable id as a string and a 100 by 100 thumbnail, and the
 * list is handed to BackgroundAdapter.
 */
package com.telribex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.telribex.R;
import com.telribex.a.SkinManager;
import com.telribex.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BackgroundSet extends BaseActivity implements View.OnClickListener {

	private Button backButton;

	private GridView backgroundGrid;
	String label;
	int selectedBackground = 1;
	private BackgroundAdapter gridAdapter;
	SkinManager skinManager;

	/**
	 * Scales any bitmap to a fixed 100 by 100 square with filtering, ignoring its aspect ratio. It
	 * returns null if scaling throws, so callers must accept a null thumbnail.
	 */
	private static Bitmap scaleThumbnail(Bitmap original) {

		Bitmap thumbnailBitmap = null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			int THUMBNAIL_SIZE = 100;
			thumbnailBitmap = Bitmap.createScaledBitmap(original,
					THUMBNAIL_SIZE, THUMBNAIL_SIZE, true);

		} catch (Exception e) {
		}

		return thumbnailBitmap;

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.background_back:
			intent = new Intent();
			// 当本Task已处于顶部时，不会多生成一个，而是实现预定义的方法实现功能
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(BackgroundSet.this, Main.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		skinManager = new SkinManager(this);
		skinManager.applySkin();
		setContentView(R.layout.activity_backgroundset);
		this.backButton = (Button) this.findViewById(R.id.background_back);
		backButton.setOnClickListener(this);
		this.backgroundGrid = (GridView) this
				.findViewById(R.id.background_gv);
		List<BackgroundItem> gridList = new ArrayList<BackgroundItem>();
		// The label is the localized Backgrounds string followed by 1, and the drawable resource
		// id is passed as its decimal string.
		gridList.add(new BackgroundItem(BackgroundSet.this, ""
				+ getString(R.string.Backgrounds) + "1", ""
				+ R.drawable.bg01, scaleThumbnail(BitmapFactory
				.decodeResource(getResources(), R.drawable.bg01))));
		gridAdapter = new BackgroundAdapter(BackgroundSet.this, this, gridList);
		backgroundGrid.setAdapter(gridAdapter);
	}

}
