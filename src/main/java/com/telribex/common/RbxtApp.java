/*
 * Application object that owns the single current PacketCallback, the main-thread Handler that
 * dispatches to it, and the binder to CommunicateService. onCreate creates the handler and starts
 * an asynchronous bind. The binder stays null until AppServiceConnection receives it, and
 * onTerminate unbinds.
 */
package com.telribex.common;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.telribex.service.CommunicateBinder;
import com.telribex.service.CommunicateService;

/**
 * 应用程序类
 */
public class RbxtApp extends Application {
	private PacketCallback callback = null;
	private Handler handler = null;
	/**
	 * App的Binder
	 */
	CommunicateBinder binder = null;
	/**
	 * App的服务连接器
	 */
	private ServiceConnection serviceConnection = new AppServiceConnection(this);

	/**
	 * 获得Binder
	 */
	public final CommunicateBinder getBinder() {
		return binder;
	}

	/**
	 * 获得回调函数
	 *
	 * @return 回调函数对象
	 */
	public final PacketCallback getCallback() {
		return callback;
	}

	/**
	 * 保存回调函数
	 *
	 * @param callback
	 *            回调函数对象
	 */
	public final void setCallback(PacketCallback callback) {
		// Single slot: each BaseActivity overwrites it in onResume, and nothing here clears it.
		this.callback = callback;
	}

	public final Handler getHandler() {
		return handler;
	}

	/**
	 * 应用程序建立方法
	 */
	public void onCreate() {

		super.onCreate();
		handler = new AppMessageHandler(this);
		bindService(new Intent(this, CommunicateService.class),
				serviceConnection, Service.BIND_AUTO_CREATE);
	}

	/**
	 * 应用程序关闭方法
	 */
	public void onTerminate() {
		unbindService(serviceConnection);
		super.onTerminate();
	}
}
