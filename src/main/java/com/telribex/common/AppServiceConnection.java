/*
 * Keeps RbxtApp.binder in step with the bound CommunicateService: it is set when the connection
 * comes up and reset to null when the connection is lost, so callers must expect null.
 */
package com.telribex.common;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telribex.service.CommunicateBinder;

/**
 * 应用程序所依赖服务的连接器
 */
final class AppServiceConnection implements ServiceConnection {
	final RbxtApp app;

	AppServiceConnection(RbxtApp app) {
		this.app = app;
	}

	/**
	 * 服务连接方法
	 */
	public final void onServiceConnected(ComponentName name, IBinder service) {
		app.binder = (CommunicateBinder) service;
	}

	/**
	 * 服务断开方法
	 */
	public final void onServiceDisconnected(ComponentName name) {
		app.binder = null;
	}
}
