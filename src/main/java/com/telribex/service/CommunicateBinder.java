/*
 * Binder that the UI uses to reach the communication service. It wraps each Packet in a Message
 * and queues it on the MessageHandler that runs on the service's own thread.
 */
package com.telribex.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.Message;

import com.telribex.bean.Packet;
import com.telribex.net.MessageHandler;

/**
 * 通讯服务的Binder，把界面的包交给服务线程的消息处理器
 */
public final class CommunicateBinder extends Binder {
	private final MessageHandler handler;

	CommunicateBinder(MessageHandler handler) {
		this.handler = handler;
	}

	/**
	 * 发送包：消息类别为包类型，包放在"packet"中
	 */
	public final void sendPacket(Packet packet) {
		// The packet type becomes Message.what, so the handler dispatches by type; for example, a
		// type-8 packet arrives with what 8. The packet must be Parcelable to go into the Bundle.
		Message msg = handler.obtainMessage(packet.getType());
		Bundle data = new Bundle();
		data.putParcelable("packet", packet);
		msg.setData(data);
		msg.sendToTarget();
	}
}
