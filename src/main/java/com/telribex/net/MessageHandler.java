/*
 * MessageHandler runs on the given Looper and turns numbered commands into actions on a single
 * SocketConnection and a single VideoClient. Replies go back to outHandler as Messages that carry
 * a Packet in their Bundle under "packet". Command 3 connects and logs in. Commands 1 and 8 send
 * bytes, either at once or through the queue. Commands 7 and 9 start and stop the sender thread.
 * Commands 16 and 17 open and close the video link. Replies are posted only after setOutHandler
 * has supplied a target.
 */
package com.telribex.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.telribex.bean.Packet;
import com.telribex.common.AppConfig;
import ipc.com.VideoClient;

import java.io.IOException;

public final class MessageHandler extends Handler
{
	/**
	 * Stays null until setOutHandler is called, and postMessage silently drops every reply while
	 * it is null.
	 */
	private Handler outHandler = null;
	
	private SocketConnection socketConnection;

    private VideoClient videoConnection;

	public MessageHandler(Looper looper)
	{
		super(looper);
	}

	/**
	 * A null packet sends a bare message holding only msgType. Otherwise arg1 carries connType,
	 * arg2 is 0, and the packet goes into the Bundle.
	 */
	public final void postMessage(int msgType, int connType, Packet packet)
	{
		if(outHandler != null)
		{
			if(packet == null){
				outHandler.sendEmptyMessage(msgType);
			}else{
				Message msg = outHandler.obtainMessage(msgType, connType, 0);
				Bundle data = new Bundle();
				data.putParcelable("packet", packet);
				msg.setData(data);
				msg.sendToTarget();
			}
		}
	}

	public final void setOutHandler(Handler handler)
	{
		outHandler = handler;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		System.out.println("接收的msg is "+msg);
		Bundle data = msg.getData();
		if(data.containsKey("packet")){
		}
		// This is null when the sender attached no packet, but commands 3, 1 and 8 need a packet
		// to be present.
		Packet packet = data.getParcelable("packet");
		switch(msg.what){
		case 3:
			Log.i("TAG", "*Handler-handleMessage-主连接连接服务器");
			// Each command 3 replaces the previous SocketConnection with a new one built from this
			// request's user and password.
			socketConnection = new SocketConnection(this, packet);
			// connect blocks this looper thread through the address lookup, a socket connect of up
			// to 20 s, and the login reply.
			int result = socketConnection.connect();
			// The reply packet carries only type 3, not the request's credentials.
			Packet loggedIn = new Packet();
			loggedIn.setType(3);
			// Results 3 and 13 both mean the login was accepted, and both start the heartbeat;
			// they differ only in which way userLevel moves. Results 0 and 1 report a failure and
			// close the socket. Result 10 needs no disconnect here, because connect already
			// disconnected.
			switch (result) {
				case 3:
					postMessage(
							268435456,
							0,
							loggedIn);
					socketConnection.startHeartbeat();
					AppConfig.userLevel++;
					break;
				case 13:
					postMessage(
							268435456,
							0,
							loggedIn);
					socketConnection.startHeartbeat();
					AppConfig.userLevel--;
					break;
				case 0:
					postMessage(
							268435458,
							536870932,
							packet);
					socketConnection.disconnect();
					break;
				case 1:
					postMessage(
							268435458,
							536870928,
							packet);
					socketConnection.disconnect();
					break;
				case 10: //exception
					postMessage(
							268435457,
							536870914,
							packet);
					break;
				default:
					break;
			}
			break;
		case 4:
			Log.i("TAG", "*Handler-handleMessage-主连接断开服务器");
			break;
		case 1:
			Log.i("TAG", "*Handler-handleMessage-主连接发送报文");
			// When no connection exists the command does nothing; a failed write is reported with
			// an empty packet.
			if(socketConnection != null){
				try {
					socketConnection.sendBytes(packet.getBody());
				} catch (IOException e) {
					postMessage(
							268435458,
							536870918,
							new Packet()
					);
				}
			}
			break;
		case 9:
			Log.i("TAG", "*Handler-handleMessage-关闭报警线程");
			// Commands 9, 8 and 7 use socketConnection without a null check, so a command 3 must
			// have run first.
			socketConnection.stopSending();
			break;
		case 8:
			Log.i("TAG", "*Handler-handleMessage-发送报警命令");
			// The bytes leave only when the sender thread started by command 7 is running.
			socketConnection.enqueue(packet.getBody());
			break;
		case 7:
			Log.i("TAG", "*Handler-handleMessage-激活报警线程");
			socketConnection.startSending();
			break;
		case 16: //视频连接
			Log.i("TAG", "*Handler-handleMessage- 视频连接");
			// A repeated 16 while a video link is open posts no reply.
			if(videoConnection == null){
				Packet videoReply = new Packet();
				videoConnection = new VideoClient(AppConfig.cameraAddress, AppConfig.cameraPort,
                        AppConfig.cameraPassword, AppConfig.cameraUser);
				if (videoConnection.connect()) {
					// Success and failure share one message code and are told apart only by the
					// reply type, 100 or 101.
					videoReply.setType(100);
					postMessage(
							268435456,
							0,
							videoReply);
				}else{
					videoReply.setType(101);
					videoConnection = null;
					postMessage(
							268435456,
							0,
							videoReply);
				}
			}
			break;
		case 17:
			Log.i("TAG", "*Handler-handleMessage- 视频断开");
			if(videoConnection != null){
				videoConnection.close();
				// Dropping the reference lets the next command 16 open a fresh link.
				videoConnection = null;
				System.gc();
			}
			break;
		case 18:
			Log.i("TAG", "*Handler-handleMessage- 视频报文");
			break;
		default:
			break;
		}
		
	}
}
