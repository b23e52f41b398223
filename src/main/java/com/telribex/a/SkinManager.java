/*
 * Sets the activity window background chosen by the skin_type integer stored in the private
 * skinSetting preferences.
 */
package com.telribex.a;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Window;

import com.telribex.R;

public final class SkinManager {
	
	private Activity activity;
	private int[] backgrounds = { R.drawable.bg01 };

	public SkinManager(Activity activity) {
		
		this.activity = activity;
        prefs = this.activity.getSharedPreferences("skinSetting", Activity.MODE_PRIVATE);
	}
	
	public void applySkin() {
		
		Window window = this.activity.getWindow();
		int length = backgrounds.length;
		int skinType = this.prefs.getInt("skin_type",0);
		// A stored type past the end of the array falls back to 0; with one background, any stored
		// value from 1 upward shows bg01.
		if(skinType >= length) skinType = 0;
		window.setBackgroundDrawableResource(backgrounds[skinType]); 
	}
	
    public SharedPreferences prefs;
}
