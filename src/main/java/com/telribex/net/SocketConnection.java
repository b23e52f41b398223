/*
 * SocketConnection owns the main TCP link. connect resolves the server address, opens the socket,
 * logs in, sends setup requests and starts a receiver thread. One run method serves three threads
 * and picks its loop by thread name: "m" receives, "h" sends heartbeats and reconnects, and "i"
 * drains the send queue. connected and sending are static, so every instance shares them.
 * startHeartbeat and startSending need a successful connect first, because sendBytes writes
 * nothing until output exists.
 */
package com.telribex.net;

import com.telribex.bean.Packet;
import com.telribex.common.AppConfig;
import com.telribex.packet.AuthRequest;
import com.telribex.packet.Packet2;
import com.telribex.util.WebUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

public final class SocketConnection extends Packet2 implements Runnable {
	private Socket socket = null;
	private DataOutputStream output = null;
	private DataInputStream input = null;
	private String user = "";
	private String password = "";
	/**
	 * Because this is static, connect on a new instance calls disconnect whenever any earlier
	 * connection set it.
	 */
	private static boolean connected = false;
	/**
	 * Static, so stopSending on any instance ends the sender loop of every instance.
	 */
	private static boolean sending;
	/**
	 * The receiver sets this to true on a type-3 message, and the heartbeat sets it after a
	 * reconnect. It starts false, so if no type-3 message arrives within the first 20 s, the
	 * heartbeat calls connect again.
	 */
	private boolean alive;
	private PacketQueue queue = new PacketQueue();
	private PacketDispatcher dispatcher;
	private AuthRequest login;
	private Thread sender;
	private Thread receiver;
	private Thread heartbeat;

	SocketConnection(MessageHandler handler, Packet request) {
		dispatcher = new PacketDispatcher(handler);
		user = request.getUser();
		password = request.getPassword();
	}

	/**
	 * Each 20 s tick first sends a type-9 request if the link is alive, then reconnects if it is
	 * not.
	 */
	private void heartbeatLoop() {
		while (true) {
			try {
				Thread.sleep(20000L);
				if (alive) {
					System.out.println(" --发送心跳！--");
					Packet2 packet2 = new Packet2();
					packet2.initRequest(9);
					sendBytes(packet2.toBytes());
				}
				if (!alive) {
					// Any result other than 10 counts as reconnected, including 0 and 1.
					if (connect() != 10) {
						DataStore.clearAll();
						alive = true;
					}
				}
			} catch (Exception ex) {
				// Any exception, including a failed heartbeat write, marks the link dead, so the
				// next tick reconnects.
				alive = false;
			}
		}
	}

	/**
	 * While the queue is empty the loop polls every 100 ms. It sends one entry only when
	 * AppConfig.sendQueueReady is true and then clears the flag, so each following entry waits
	 * until something sets the flag back. The loop exits once sending is false.
	 */
	private void sendLoop() {
		while (true) {
			if (sending) {
				if (queue.size() == 0) {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					continue;
				}
				if (socket != null && AppConfig.sendQueueReady) {
					AppConfig.sendQueueReady = false;
					byte request[] = (byte[]) queue.poll();
					try {
						sendBytes(request);
					} catch (IOException ex) {
						// An entry whose write fails is dropped, not requeued.
						continue;
					}
					continue;
				}
				try {
					Thread.sleep(100L);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				continue;
			}
			break;
		}
	}

	/**
	 * Returns the login result from parseResponse, or 10 on any failure; every failure path
	 * disconnects first.
	 */
	final int connect() {
		// 连接
		if (connected) {
			disconnect();
		}
		socket = new Socket();

		try {
			// 3次连接域服务器查询 可用的IP
			String address = AppConfig.serverAddress;
			// When the address has no dot, up to three HTTP lookup services are tried in turn,
			// with pass i choosing service i + 1.
			if (address.indexOf(".") == -1) { // 不是IP 需要域名解析
				for (int i = 0; i < 3; i++) {
					address = AppConfig.serverAddress;
					// The pass parameter is a ten-character slice, indexes 2 to 11, of an MD5 over
					// the salted name. That slice is salted again and hashed, and the first 32
					// characters are kept.
					String md5Str = WebUtils.md5("SALT_PREFIX" + address + "SALT_SUFFIX").substring(2, 12);
					String md5Str32 = WebUtils.md5((md5Str.concat("PASS_SALT"))).substring(0, 32);
					String baseurl = "https://www.lookup" + (i + 1) + ".example/dns/api_get.php?type=domain";
					String getParams = "&user=" + address;
					getParams += "&pass=" + md5Str32;
					String result_url = baseurl + getParams;
					System.out.println("连接第"+(i + 1)+"个地址："+baseurl);
					String content = WebUtils.fetchUrlContent(result_url);
					if (content != null) {
						Map<String, String> dataMap = WebUtils.parseXmlToMap(content);
						if (dataMap != null && dataMap.get("last_ip") != null) {
							// A reply counts only if last_ip is present. If local_ip or host_port
							// is missing, the resulting exception makes connect return 10.
							if (AppConfig.autoLogin) {
								AppConfig.serverAddress = dataMap.get("local_ip").trim();
							} else {
								AppConfig.serverAddress = dataMap.get("last_ip").trim();
							}
							AppConfig.serverPort = Integer.parseInt(dataMap.get("host_port").trim());
							break; // 取到跳出
						}
					}
					// The suffix is appended only when the third lookup returned nothing. If all
					// three replies arrived but lacked last_ip, the address stays as it was.
					if (i == 2 && content == null) { // 连接3次服务器都连接不上
														// 直接使用该域名
						AppConfig.serverAddress += AppConfig.domainSuffix;
					}
				}
			}
			System.out.println("socket-IP and Port-" + AppConfig.serverAddress +"--"+AppConfig.serverPort);
			socket.connect(new InetSocketAddress(AppConfig.serverAddress, AppConfig.serverPort), 20000);
			if (!socket.isConnected()) {
				return 10;
			} else {
				System.out.println("socket.isConnected()--" + socket.isConnected());
			}
			output = new DataOutputStream(socket.getOutputStream());
			input = new DataInputStream(socket.getInputStream());
			login = new AuthRequest();
			login.setCredentials(user, password);
			output.write(login.loginRequest());
			// The login reply is a fixed 36 bytes, and a short first read is completed by
			// readFully. A first read of 0 or -1 falls through to disconnect and returns 10.
			byte reply[] = new byte[36];
			int count = input.read(reply, 0, 36);
			if (count > 0 && count < 36) {
				input.readFully(reply, count, 36 - count);
				count = 36;
			}
			if(count >= 36) {
				//是否返回码可用
				Packet2 packet2 = new Packet2();
				// After a full reply, these 13 setup requests go out in this order whatever the
				// login result; a failed write is only printed.
				int setup[] = {
						8, 12, 2, 3, 13, 0, 1, 4, 6, 9, 10, 11, 14
				};
				for (int i = 0; i < setup.length; i++) {
					packet2.initRequest(setup[i]);
					try {
						output.write(packet2.toBytes());
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				int result = login.parseResponse(reply);
				// Other results are returned with the socket still open, and the caller decides
				// whether to disconnect.
				if (result==3 || result ==13) {
					connected = true;
					receiver = new Thread(this);
					receiver.setName("m");
					receiver.start();
				}
				return result;
			}
		} catch (Exception ex) {
			disconnect();
			return 10;
		}
		disconnect();
		return 10;
	}

	public final void enqueue(Object obj) {
		queue.offer(obj);
	}

	/**
	 * Synchronized so that writes from the handler, heartbeat and sender threads do not
	 * interleave; null bytes or a missing stream are skipped silently.
	 */
	public final synchronized void sendBytes(byte bytes[]) throws IOException {
		if (output != null && bytes != null) {
			output.write(bytes);
		}
	}

	/**
	 * Returns false on every path. join waits for the receiver loop to end before the streams are
	 * closed.
	 */
	final boolean disconnect() {
		connected = false;
		try {
			if (socket!=null) {
				socket.close(); // 先关闭，阻塞在读取上的接收线程才会结束
			}
			receiver.interrupt();
			receiver.join();
		} catch (Exception exception) {
			return false;
		}
		try {
			if (socket!=null) {
				output.close();
				input.close();
				socket.close();
			}
		} catch (IOException ioexception) {}
		return false;
	}

	/**
	 * Each call starts another thread named "h".
	 */
	public final void startHeartbeat() {
		heartbeat = new Thread(this);
		heartbeat.setName("h");
		heartbeat.start();
	}

	public final void startSending() {
		// Setting the flag here lets the first queued entry go out without waiting.
		AppConfig.sendQueueReady = true;
		sending = true;
		sender = new Thread(this);
		sender.setName("i");
		sender.start();
	}

	public final void stopSending() {
		// Pending entries are discarded, and the sender loop exits on its next check of sending.
		queue.clearQueue();
		sending = false;
	}

	@Override
	public final void run() {
		// 3个线程的时候进入不同的轮训
		if ("m".equals(Thread.currentThread().getName())) {
			// 接收线程
			byte msgbody[] = new byte[20480];
			int i = 0;
			do {
				if (Thread.interrupted()) {
					break;
				}
				try {
					i = input.read(msgbody, 0, 8);
					if (i < 0) {
						throw new EOFException();
					}
					if (i < 8) {
						input.readFully(msgbody, i, 8 - i);
					}
					byte type[] = new byte[4];
					byte length[] = new byte[4];
					System.arraycopy(msgbody, 0, type, 0, 4);
					System.arraycopy(msgbody, 4, length, 0, 4);
					int msgtype = bytesToInt(type);
					int len = bytesToInt(length);
					// Only frames with 0 < len < 20480 are read and dispatched.
					if (len > 0 && len < msgbody.length){
						int size = 0;
						while (size < len - 8) {
							int count = 0;
							count = input.read(msgbody, size, len - 8 - size);
							if (count < 0) {
								throw new EOFException();
							}
							size += count;
						}
						dispatcher.dispatch(msgtype, msgbody, output);
						if (msgtype == 3) {
							// A type-3 message marks the link alive, which lets the heartbeat
							// send.
							alive = true;
						}
					}
				}catch (IOException ioexception) {
					System.out.println("网络被断开3-" + i);
					break;
				}
			} while (true);
			System.out.println("-----网络被断开----" + connected);
		} else if ("h".equals(Thread.currentThread().getName())) {
			heartbeatLoop();
		} else if ("i".equals(Thread.currentThread().getName())) {
			sendLoop();
		}

	}
}
