/*
 * Process-wide singleton that wraps the private "temp_sms" SharedPreferences file, screen metrics,
 * dialogs and toasts, all through a single Activity reference. Each getInstance or setActivity
 * call replaces that reference, so every later call uses the most recently supplied activity as
 * its context. Writes use commit, so they reach storage before the method returns.
 */
package com.telribex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.telribex.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 配置存储与界面提示的单例对象
 *
 */
public final class SettingsHelper {
	private static SettingsHelper instance = null;
	private List activities = new LinkedList();
	private Activity activity;

	/**
	 * 得到屏幕宽高（以像素为单位）
	 *
	 * @param shape
	 *            为1时得到屏幕宽，其他值时得到屏幕高
	 * @return 屏幕的宽或者高
	 */
	private int getScreenDimension(int shape) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Any value other than 1 returns the height, which isAspectRatioSeven relies on when it
		// passes 2.
		return shape == 1 ? dm.widthPixels : dm.heightPixels;
	}

	/**
	 * 单例对象生成方法
	 *
	 * @param activity
	 *            生成这个类的Activity
	 * @return 单例对象
	 */
	public static synchronized SettingsHelper getInstance(Activity activity) {
		// synchronized so that two first calls on different threads cannot create two instances.
		if (null == instance) {
			instance = new SettingsHelper(activity);
		} else {
			instance.activity = activity;
		}
		return instance;
	}

	/**
	 * 判断IP地址是否合法
	 *
	 * @param ip
	 *            地址
	 * @return 是否合法
	 */
	public static boolean isValidIp(String ip) {
		Pattern pattern = Pattern
				.compile("^(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])$");
		return pattern.matcher(ip).matches();
	}

	/**
	 * 获得配置中存储的key的值（整型）
	 *
	 * @param key
	 *            存储时的key
	 * @return 存储的值，不存在时为0
	 */
	public final int getPrefInt(String key) {
		// Returns 0 both for a missing key and for a stored 0.
		return activity.getSharedPreferences("temp_sms", Context.MODE_PRIVATE)
				.getInt(key, 0);
	}

	public final String getPrefString(String key, String defaultValue) {
		return activity.getSharedPreferences("temp_sms", Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	public final void exitApp() {
		Iterator iterator = activities.iterator();
		while (iterator.hasNext()) {
			((Activity) iterator.next()).finish();
		}
		// Finishes each tracked activity, then System.exit(0) ends the process without waiting for
		// them to close.
		System.exit(0);
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 存值（整型）
	 *
	 * @param key
	 * @param value
	 */
	public final void putPrefInt(String key, int value) {
		SharedPreferences.Editor edit = activity.getSharedPreferences("temp_sms",
						Context.MODE_PRIVATE).edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public final boolean getPrefBoolean(String key, boolean defaultValue) {
		return activity.getSharedPreferences("temp_sms", Context.MODE_PRIVATE)
				.getBoolean(key, defaultValue);
	}

	public final int getScreenWidth() {
		return getScreenDimension(1);
	}

	public final void removePref(String key) {
		SharedPreferences.Editor edit = activity.getSharedPreferences("temp_sms",
				Context.MODE_PRIVATE).edit();
		edit.remove(key);
		edit.commit();
	}

	public final void putPrefBoolean(String key, boolean value) {
		SharedPreferences.Editor edit = activity.getSharedPreferences("temp_sms",
				Context.MODE_PRIVATE).edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public final boolean putPrefString(String key, String value) {
		SharedPreferences.Editor edit = activity.getSharedPreferences("temp_sms",
				Context.MODE_PRIVATE).edit();
		edit.putString(key, value);
		// Unlike the other setters, reports whether commit succeeded.
		return edit.commit();
	}

	/**
	 * 需要用户观看的提示窗
	 *
	 * @param message
	 */
	public final void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(R.drawable.alert);
		builder.setTitle(activity.getString(R.string.prompt));
		builder.setMessage(message);
		builder.setPositiveButton(activity.getString(R.string.enter),
				new SettingsDismissListener(this));
		// The dialog attaches to the current activity reference, so it appears on whichever screen
		// last called getInstance or setActivity.
		builder.create().show();
	}

	public final boolean isAspectRatioSeven() {
		// Integer division truncates: a screen 600 high by 800 wide gives 6000 / 800 = 7 and
		// returns true, while 480 by 800 gives 6.
		return getScreenDimension(2) * 10 / getScreenDimension(1) == 7;
	}

	/**
	 * 弹出式提示
	 *
	 * @param message
	 */
	public final void showShortToast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	public final void showLongToast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	private SettingsHelper(Activity activity) {
		super();
		this.activity = activity;
	}

}
