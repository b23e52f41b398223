/*
 * Routes messages posted to the application's handler to whichever PacketCallback RbxtApp holds at
 * that moment, choosing the callback method by msg.what.
 */
package com.telribex.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telribex.bean.Packet;

/**
 * 应用程序所依赖服务的消息处理器
 */
final class AppMessageHandler extends Handler {
	final RbxtApp app;

	AppMessageHandler(RbxtApp app) {
		super();
		this.app = app;
	}

	/**
	 * 根据消息类别来作出不同分类
	 */
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 收到数据包
		case 268435456:
			// Dropped silently unless a callback is registered and reports loading; BaseActivity
			// clears loading when its progress dialog is canceled.
			if (null != app.getCallback() && app.getCallback().isLoading()) {
				Bundle data = msg.getData();
				if (data != null && data.containsKey("packet")) {
					Packet packet = (Packet) data.get("packet");
					app.getCallback().onPacketReceived(packet);
				} else {
					app.getCallback().onError(536870919);
				}
			}
			break;
		// 错误消息
		case 268435457:
		case 268435458:
		case 268435459:
		case 268435460:
		case 268435461:
		case 268435462:
		case 268435463:
			if (null != app.getCallback() && app.getCallback().isLoading()) {
				app.getCallback().onError(msg.arg1);
			}
			break;
		// 通知消息
		case 268435464:
			// Notifications skip the loading check, so they still reach the callback after an
			// error has cleared loading.
			if (null != app.getCallback()) {
				app.getCallback().onNotify(msg.arg1);
			}
			break;
		}
	}
}
