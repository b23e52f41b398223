/*
 * The launch screen. It shows the splash layout and starts a SplashThread with this activity. flag
 * is read outside the class through the static getFlag.
 */
package com.telribex.activity;

import android.os.Bundle;

import com.telribex.R;
import com.telribex.common.BaseCommonActivity;

/**
 * 启动画面，两秒后进入登录界面
 */
public class Splash extends BaseCommonActivity {
	private boolean flag = true;

	static boolean getFlag(Splash splash) {
		return splash.flag;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new SplashThread(this).start();
	}
}
