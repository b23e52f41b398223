package ipc.com;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP client of an IP camera. The greeting is one PacketHeader: priority LOGIN, payload
 * "user:password" (24 bytes at most), a sequence number; the camera answers with a PacketHeader of
 * the same priority and sequence whose status is ACCEPTED or REFUSED.
 */
public final class VideoClient {
	public static final short LOGIN = 1;
	public static final short ACCEPTED = 1;
	public static final short REFUSED = 2;
	private static final int TIMEOUT = 3000;

	private final String address;
	private final int port;
	private final String password;
	private final String user;
	private Socket socket;

	public VideoClient(String address, int port, String password, String user)
	{
		this.address = address;
		this.port = port;
		// Null becomes empty, so the payload keeps the form user:password.
		this.password = password == null ? "" : password;
		this.user = user == null ? "" : user;
	}

	/** Connects and greets the camera; true only if it accepted. Never throws. */
	public final boolean connect()
	{
		// A second connect drops the earlier socket first.
		close();
		try {
			socket = new Socket();
			// Three seconds for the connect and for each read.
			socket.connect(new InetSocketAddress(address, port), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			PacketHeader greeting = new PacketHeader();
			String payload = user + ":" + password;
			// PacketHeader.toBytes copies at most 24 of the payload's bytes.
			greeting.payload = payload.length() > 24 ? payload.substring(0, 24) : payload;
			greeting.priority = LOGIN;
			greeting.sequence = 1;
			// Seconds since the epoch.
			greeting.timestamp = (int) (System.currentTimeMillis() / 1000L);
			OutputStream out = socket.getOutputStream();
			out.write(greeting.toBytes());
			out.flush();
			byte[] data = new byte[48];
			// The answer is exactly 48 bytes. A short stream or a timeout throws and ends in the
			// catch.
			new DataInputStream(socket.getInputStream()).readFully(data);
			PacketHeader answer = new PacketHeader();
			answer.parse(data);
			// Signature, priority and sequence must match the greeting, so no other packet counts
			// as acceptance.
			if (answer.signature == greeting.signature && answer.priority == LOGIN
					&& answer.sequence == greeting.sequence && answer.status == ACCEPTED) {
				return true;
			}
		} catch (Exception e) {
			System.out.println("video connect failed: " + e);
		}
		// Every failure closes the socket. After a successful connect, socket is set only on
		// acceptance.
		close();
		return false;
	}

	/** Closes the connection; safe to call more than once. */
	public final void close()
	{
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			// already closed
		}
		socket = null;
	}
}
