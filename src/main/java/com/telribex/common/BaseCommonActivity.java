/*
 * Common base activity that applies the language saved in preferences and makes the window full
 * screen with the screen kept on. Both happen before super.onCreate. It then sets a fade
 * transition and keeps the application when it is an RbxtApp.
 */
package com.telribex.common;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.telribex.util.SettingsHelper;

import java.util.Locale;

/**
 * 一些通用方法
 */
public class BaseCommonActivity extends Activity {
	//程序app,应用为RbxtApp时不为空
	protected RbxtApp app;
	//指定界面所支持的语言
	private final String[][] supportedLocales = { { "zh", "CN" },{ "zh", "TW" }, { "en", "" }};
	//默认参照手机本身语言
	private Locale locale;
	public int language = 0;

	/**
	 * 全屏方法
	 */
	public final void setupWindow() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to run before any content is set, so setupWindow is called
		// early in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 根据用户设置，改变语言
	 */
	public final void applyLanguage() {
		//获得文件中的语言配置
		language = Integer.parseInt(SettingsHelper.getInstance(this)
				.getPrefString("language", "-1"));
		// -1, the default when the preference is absent, keeps the locale captured in onCreate; 0,
		// 1 and 2 pick zh-CN, zh-TW and English from supportedLocales.
		if (language != -1) {
			locale = new Locale(supportedLocales[language][0],
					supportedLocales[language][1]);
		}
		//获取语言资源
		Resources res = getResources();
		//获得配置
		Configuration conf = res.getConfiguration();
		//更新语言
		conf.locale = locale;
		//更新资源
		res.updateConfiguration(conf, res.getDisplayMetrics());
	}

	/*
	 * 界面生成时调用
	 */
	protected void onCreate(Bundle arg0) {
		// Taken before applyLanguage so the -1 case re-applies the current locale instead of
		// assigning null.
		locale = this.getResources().getConfiguration().locale;
		//刷新语言
		applyLanguage();
		//全屏
		setupWindow();
		super.onCreate(arg0);
		//屏幕淡入淡出效果
		this.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		Application application = getApplication();
		if (application instanceof RbxtApp) {
			app = (RbxtApp) application;
		}
	}
}
