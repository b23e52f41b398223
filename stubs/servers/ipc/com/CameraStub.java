// Stand-in for the IP camera (a device, not part of this project), for tests and manual runs.
// Listens on 127.0.0.1 and answers the greeting that ipc.com.VideoClient sends: one 48-byte
// header (int signature 0x123AB678, 24-byte text "user:password" at 4, shorts channel, priority,
// status, retries at 28..34, ints sequence, timestamp, checksum 0x876CD321 at 36..44, all
// little-endian). The answer has the same shape: priority 1 (login), the greeting's sequence,
// status 1 accepted when user and password match, 2 refused otherwise. It writes its own bytes
// (no app classes).
package ipc.com;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CameraStub {
	/** One greeting the camera got, and whether it accepted it. */
	public record Greeting(String user, String password, boolean accepted) {
	}

	private static final int SIGNATURE = 0x123AB678;
	private static final int CHECKSUM = 0x876CD321;
	private final ServerSocket server;
	private final String user;
	private final String password;
	private final List<Greeting> greetings = Collections.synchronizedList(new ArrayList<>());
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<>());

	private CameraStub(int port, String user, String password) throws IOException {
		this.user = user;
		this.password = password;
		server = port != 0 ? bind(port) : freePort();
		Thread t = new Thread(this::acceptLoop, "camera-stub-" + port());
		t.setDaemon(true);
		t.start();
	}

	private static ServerSocket bind(int port) throws IOException {
		ServerSocket s = new ServerSocket();
		s.setReuseAddress(true);
		s.bind(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), port));
		return s;
	}

	/**
	 * A free port under 32768: the controller sends a camera's port as a signed short (item
	 * record, type 0), so a port from the usual ephemeral range would reach the app negative.
	 */
	private static ServerSocket freePort() throws IOException {
		java.util.Random r = new java.util.Random();
		for (int i = 0; i < 200; i++) {
			try {
				return bind(20000 + r.nextInt(12000));
			} catch (IOException e) {
				// taken, try another
			}
		}
		return bind(0);
	}

	/** Starts a camera on 127.0.0.1:port (0 = a free port under 32768) that accepts user/password. */
	public static CameraStub start(int port, String user, String password) {
		try {
			return new CameraStub(port, user, password);
		} catch (IOException e) {
			throw new IllegalStateException("camera stand-in cannot listen on " + port, e);
		}
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Every greeting so far, oldest first (a copy). */
	public List<Greeting> greetings() {
		synchronized (greetings) {
			return new ArrayList<>(greetings);
		}
	}

	public int greetingCount() {
		return greetings.size();
	}

	/** Connections open now (a client that closes its link leaves). */
	public int openCount() {
		return clients.size();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// closing anyway
		}
		synchronized (clients) {
			for (Socket s : clients) {
				try {
					s.close();
				} catch (IOException e) {
					// closing anyway
				}
			}
			clients.clear();
		}
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				clients.add(s);
				Thread t = new Thread(() -> serve(s), "camera-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (s) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] data = new byte[48];
			in.readFully(data);
			ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			int end = 4;
			while (end < 28 && data[end] != 0) {
				end++;
			}
			String text = new String(data, 4, end - 4, StandardCharsets.UTF_8);
			int colon = text.indexOf(':');
			String u = colon < 0 ? text : text.substring(0, colon);
			String p = colon < 0 ? "" : text.substring(colon + 1);
			boolean ok = b.getInt(0) == SIGNATURE && b.getShort(30) == 1 && u.equals(user) && p.equals(password);
			greetings.add(new Greeting(u, p, ok));
			ByteBuffer answer = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
			answer.putInt(0, SIGNATURE);
			answer.put(4, (ok ? "OK" : "REFUSED").getBytes(StandardCharsets.US_ASCII));
			answer.putShort(28, b.getShort(28));
			answer.putShort(30, (short) 1);
			answer.putShort(32, (short) (ok ? 1 : 2));
			answer.putInt(36, b.getInt(36));
			answer.putInt(40, (int) (System.currentTimeMillis() / 1000L));
			answer.putInt(44, CHECKSUM);
			s.getOutputStream().write(answer.array());
			s.getOutputStream().flush();
			// Hold the link until the client closes it (no video is streamed).
			while (in.read() >= 0) {
			}
		} catch (IOException e) {
			// client gone
		} finally {
			clients.remove(s);
		}
	}

	/** Args: port (default 18554), user (admin), password (123456). */
	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18554;
		CameraStub cam = start(port, args.length > 1 ? args[1] : "admin", args.length > 2 ? args[2] : "123456");
		System.out.println("camera stand-in on 127.0.0.1:" + cam.port());
		Thread.currentThread().join();
	}
}
