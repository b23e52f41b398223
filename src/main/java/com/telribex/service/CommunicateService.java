/*
 * Bound service that owns a HandlerThread. Its looper drives a MessageHandler, which receives
 * packets through CommunicateBinder and sends its output to the handler held by RbxtApp.
 */
package com.telribex.service;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;

import com.telribex.common.RbxtApp;
import com.telribex.net.MessageHandler;

/**
 * 通讯服务：在自己的线程里处理与主机的连接
 */
public class CommunicateService extends Service {
	private HandlerThread thread;
	private CommunicateBinder binder;

	/**
	 * 服务建立方法
	 */
	public void onCreate() {
		super.onCreate();
		thread = new HandlerThread("CommunicateService");
		thread.start();
		// getLooper waits for the started thread's looper, which is why start comes first.
		MessageHandler handler = new MessageHandler(thread.getLooper());
		// The out handler is set before the binder exists, so no packet can arrive before it is in
		// place.
		handler.setOutHandler(((RbxtApp) getApplication()).getHandler());
		binder = new CommunicateBinder(handler);
	}

	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * 服务关闭方法
	 */
	public void onDestroy() {
		// quit stops the looper and drops pending messages, which ends the thread.
		thread.quit();
		super.onDestroy();
	}
}
