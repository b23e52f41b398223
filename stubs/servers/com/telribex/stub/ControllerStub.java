// Stand-in for the home controller (a server that commands other machines, not part of this
// project), for tests and manual runs. Speaks /work/shared/PROTOCOL.md on 127.0.0.1 with its own
// bytes (no app classes, so tests catch the app's faults): checks the 56-byte login against its
// users, sends the home (Home, seeded from stubs/data/home.txt) once after a good login, answers
// requests, applies every save and echoes it in the shape net/PacketDispatcher parses, serves alarm
// pictures, and raises alarms on demand. One client at a time; a new connection replaces the old.
//   java com.telribex.stub.ControllerStub [port]   (default 11000; stdin "alarm <sensorId>")
package com.telribex.stub;

import static com.telribex.stub.Wire.intAt;
import static com.telribex.stub.Wire.message;
import static com.telribex.stub.Wire.putInt;
import static com.telribex.stub.Wire.putText;
import static com.telribex.stub.Wire.shortAt;
import static com.telribex.stub.Wire.textAt;

import ipc.com.CameraStub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class ControllerStub {
	/** Request id -> the data set (record type) sent again for it (the stand-in's choice); 5, 7, 9, 15 apart. */
	private static final Map<Integer, Integer> REQUEST_SETS = Map.ofEntries(Map.entry(0, 0), Map.entry(1, 5),
			Map.entry(2, 8), Map.entry(3, 11), Map.entry(4, 14), Map.entry(6, 17), Map.entry(8, 27),
			Map.entry(10, 23), Map.entry(11, 25), Map.entry(12, 26), Map.entry(13, 30), Map.entry(14, 19));
	/** Every data set sent after a good login, in this order. */
	private static final int[] LOGIN_SETS = { 0, 5, 27, 11, 8, 14, 17, 19, 23, 25, 26, 30 };
	private static final int SEGMENT = 256;
	/** Length of every music track: 3 minutes in 1/16384 s. */
	private static final int TRACK = 180 * 16384;

	public final Home home;
	private final ServerSocket server;
	private final CameraStub camera;
	private final List<byte[]> received = new ArrayList<>();
	private final Map<String, byte[]> pictures = Collections.synchronizedMap(new HashMap<>());
	private volatile Link link;
	private int sessions;
	private int codeSeq;

	/** One client connection. */
	private static final class Link {
		final Socket socket;
		final OutputStream out;
		volatile boolean loggedIn;
		volatile String user = "";

		Link(Socket s) throws IOException {
			socket = s;
			out = s.getOutputStream();
		}

		synchronized void send(byte[] m) throws IOException {
			out.write(m);
			out.flush();
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	private ControllerStub(int port, Map<String, String> overrides) throws IOException {
		home = Home.load();
		CameraStub own = null;
		synchronized (home.items) {
			List<Integer> cams = new ArrayList<>();
			for (int i = 0; i < home.items.size(); i++) {
				Home.Item c = home.items.get(i);
				if (c.group() == 2) {
					String k = "camera" + (cams.size() + 1) + ".";
					cams.add(i);
					home.items.set(i, new Home.Item(overrides.getOrDefault(k + "address", c.name()),
							Integer.parseInt(overrides.getOrDefault(k + "port", "" + c.port())), 2, c.state(),
							overrides.getOrDefault(k + "user", c.user()), overrides.getOrDefault(k + "password", c.password()), c.flip()));
				}
			}
			for (int i : cams) {
				Home.Item c = home.items.get(i);
				if (c.port() == 0) {
					if (own == null) {
						Home.Item first = home.items.get(cams.get(0));
						own = CameraStub.start(0, first.user(), first.password());
					}
					home.items.set(i, new Home.Item(c.name(), own.port(), 2, c.state(), c.user(), c.password(), c.flip()));
				}
			}
		}
		camera = own;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), port));
		Thread t = new Thread(this::acceptLoop, "controller-stub-" + port());
		t.setDaemon(true);
		t.start();
	}

	/** Starts on 127.0.0.1:port (0 = a free port) with the seed home. */
	public static ControllerStub start(int port) {
		return start(port, Map.of());
	}

	/**
	 * As start(port), with camera entries overridden: keys cameraN.address, cameraN.port,
	 * cameraN.user, cameraN.password (N = 1, 2). Cameras left at port 0 point at a camera stand-in
	 * started here (camera()) that accepts camera 1's user and password.
	 */
	public static ControllerStub start(int port, Map<String, String> overrides) {
		try {
			return new ControllerStub(port, overrides);
		} catch (IOException e) {
			throw new IllegalStateException("controller stand-in cannot listen on " + port, e);
		}
	}

	public int port() {
		return server.getLocalPort();
	}

	/** The camera stand-in started for cameras at port 0, or null. */
	public CameraStub camera() {
		return camera;
	}

	/** True while a client is logged in. */
	public boolean loggedIn() {
		Link l = link;
		return l != null && l.loggedIn;
	}

	/** True while a client's link is open, logged in or not. */
	public boolean linked() {
		return link != null;
	}

	/**
	 * Stops listening. The logged-in link stays served: the app's heartbeat thread outlives its
	 * test and, were its link closed, would log in to the next test's stand-in and take its place.
	 */
	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// closing anyway
		}
		if (camera != null) {
			camera.stop();
		}
	}

	/** Every whole message received (login, requests, commands, saves), oldest first (a copy). */
	public List<byte[]> received() {
		synchronized (received) {
			return new ArrayList<>(received);
		}
	}

	/** The messages received with this command (first int). */
	public List<byte[]> received(int command) {
		synchronized (received) {
			return received.stream().filter(m -> intAt(m, 0) == command).toList();
		}
	}

	/** Waits until count messages with this command have arrived, or the timeout; returns them. */
	public List<byte[]> awaitReceived(int command, int count, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (received) {
			while (received(command).size() < count && System.currentTimeMillis() < end) {
				received.wait(Math.max(1, end - System.currentTimeMillis()));
			}
			return received(command);
		}
	}

	/** Sends a message of this type and body to the logged-in client; false if there is none. */
	public boolean sendToClient(int type, byte[] body) {
		Link l = link;
		if (l == null || !l.loggedIn) {
			return false;
		}
		try {
			l.send(message(type, body));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * An alarm of this sensor now: kept in the history (with four pictures) and the log, the
	 * arming status flashes, and the client gets session code 6, value id, text the time.
	 */
	public void raiseAlarm(int sensorId) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Home.Sensor s = home.sensors.get(sensorId);
		home.alarms.add(new Home.Alarm(time, sensorId, 4));
		home.logs.add(new Home.Log(time, "system", (s == null ? "Sensor " + sensorId : s.name()) + " alarm", 0));
		if (s != null && s.type() == 1) {
			home.armOutdoor = 2;
		} else {
			home.armIndoor = 2;
		}
		sendToClient(3, session(6, sensorId, time));
	}

	/** The picture served for this path ("alarm/p" + time digits + 2-digit id + "_N.jpg"), or null. */
	public byte[] picture(String path) {
		int u = path.indexOf('_');
		if (!path.startsWith("alarm/") || u < 0 || u + 1 >= path.length() || !Character.isDigit(path.charAt(u + 1))) {
			return null;
		}
		String key = path.substring(6, u);
		int n = path.charAt(u + 1) - '0';
		for (Home.Alarm a : snapshot(home.alarms)) {
			if (a.key().equals(key) && n < a.pictures()) {
				return pictures.computeIfAbsent(path, ControllerStub::makePicture);
			}
		}
		return null;
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "controller-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		Link l;
		try {
			l = new Link(s);
		} catch (IOException e) {
			return;
		}
		Link old = link;
		link = l;
		if (old != null) {
			old.close();
		}
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] login = read(in);
			if (intAt(login, 0) != 2) {
				return;
			}
			login = Wire.padded(login, 56);
			String user = textAt(login, 12, 21);
			String pass = textAt(login, 33, 21);
			Home.User u = home.user(user);
			int result = u == null ? 0 : !u.password().equals(pass) ? 1 : u.senior() != 0 ? 3 : 13;
			byte[] answer = new byte[36];
			putInt(answer, 0, 2);
			putInt(answer, 4, 36);
			putInt(answer, 8, result);
			synchronized (this) {
				putInt(answer, 12, ++sessions);
			}
			putText(answer, 16, 20, home.version);
			l.send(answer);
			for (int i = 0; i < 13; i++) {
				read(in);
			}
			if (result == 3 || result == 13) {
				l.user = user;
				home.logs.add(new Home.Log(now(), user, "Login", 1));
				for (int type : LOGIN_SETS) {
					sendSet(l, type);
				}
				l.send(message(3, session(0, 0, "")));
				l.loggedIn = true;
			}
			while (true) {
				byte[] m = read(in);
				if (l.loggedIn) {
					handle(l, m);
				}
			}
		} catch (IOException e) {
			// client gone
		} finally {
			l.close();
			if (link == l) {
				link = null;
			}
		}
	}

	/** Reads one whole message and records it. */
	private byte[] read(DataInputStream in) throws IOException {
		byte[] head = new byte[8];
		in.readFully(head);
		int len = intAt(head, 4);
		if (len < 8 || len > (1 << 20)) {
			throw new EOFException("bad length " + len);
		}
		byte[] m = Arrays.copyOf(head, len);
		in.readFully(m, 8, len - 8);
		synchronized (received) {
			received.add(m);
			received.notifyAll();
		}
		return m;
	}

	private void handle(Link l, byte[] m) throws IOException {
		int cmd = intAt(m, 0);
		switch (cmd) {
		case 4 -> request(l, m);
		case 3 -> session(l, Wire.padded(m, 36));
		case 1 -> command(Wire.padded(m, 32));
		case 29 -> allOnOff(Wire.padded(m, 12));
		case 22 -> picture(l, Wire.padded(m, 272));
		case 0 -> {
			Home.Item it = Home.Item.fromSave(m);
			synchronized (home.items) {
				home.items.removeIf(x -> x.name().equals(it.name()));
				if (it.port() != 0) {
					home.items.add(it);
				}
			}
			l.send(message(0, it.body()));
		}
		case 5, 6, 7 -> {
			// 5 add; 7 edit and 6 delete name the user in the leader slot (its old name).
			String leader = Home.User.leader(m);
			Home.User u = Home.User.fromSave(m);
			String name = cmd == 5 ? u.name() : leader;
			synchronized (home.users) {
				int i = home.users.indexOf(home.user(name));
				if (cmd == 6) {
					u = i >= 0 ? home.users.remove(i) : u;
				} else if (i >= 0) {
					home.users.set(i, u);
				} else {
					home.users.add(u);
				}
			}
			l.send(message(cmd, u.body(cmd == 5 ? u.name() : leader)));
		}
		case 8, 9, 10 -> {
			Home.Sensor s = Home.Sensor.fromSave(m);
			if (cmd == 10) {
				home.sensors.remove(s.id());
			} else {
				home.sensors.put(s.id(), s);
			}
			l.send(message(cmd, s.body()));
		}
		case 11, 12, 13 -> {
			Home.Device d = Home.Device.fromSave(m);
			if (cmd == 13) {
				home.devices.remove(d.id());
				home.deviceStates.remove(d.id());
			} else {
				synchronized (home.devices) {
					// The app sends record no 0: keep the stored one, or number a new device.
					Home.Device was = home.devices.get(d.id());
					int no = d.recordNo() != 0 ? d.recordNo() : was != null ? was.recordNo()
							: home.devices.values().stream().mapToInt(Home.Device::recordNo).max().orElse(0) + 1;
					d = new Home.Device(d.id(), no, d.room(), d.type(), d.name(), d.port(), d.camera());
					home.devices.put(d.id(), d);
				}
			}
			l.send(message(cmd, d.body()));
		}
		case 14, 15, 16 -> {
			Home.Scene sc = Home.Scene.fromSave(m);
			if (cmd == 16) {
				home.scenes.remove(sc.id());
			} else {
				home.scenes.put(sc.id(), sc);
			}
			l.send(message(cmd, sc.body()));
		}
		case 27, 28 -> {
			Home.Room r = Home.Room.fromSave(m);
			if (cmd == 28) {
				home.rooms.remove(r.id());
			} else {
				home.rooms.put(r.id(), r);
			}
			l.send(message(cmd, r.body()));
		}
		case 17 -> {
			Home.Timer t = Home.Timer.fromSave(m);
			home.timers.put(t.target(), t);
			l.send(message(17, t.body()));
		}
		case 19 -> {
			home.key = Arrays.copyOfRange(Wire.padded(m, 72), 8, 72);
			sendSet(l, 19);
		}
		case 23 -> {
			byte[] p = Wire.padded(m, 468);
			List<String> slots = new ArrayList<>();
			for (int i = 0; i < 22; i++) {
				slots.add(i < 20 ? textAt(p, 8 + i * 20, 20) : textAt(p, 408 + (i - 20) * 30, 30));
			}
			home.phones = List.copyOf(slots);
			sendSet(l, 23);
		}
		case 25 -> {
			home.status = Home.Status.fromSave(m);
			sendSet(l, 25);
		}
		case 34, 35, 36, 37 -> music(l, m);
		default -> {
			// Recorded only: logout, others.
		}
		}
	}

	/** A 16-byte request: int id at 8. */
	private void request(Link l, byte[] m) throws IOException {
		int id = intAt(Wire.padded(m, 16), 8);
		switch (id) {
		case 5 -> {
			for (Home.Alarm a : snapshot(home.alarms)) {
				l.send(message(21, a.body()));
			}
		}
		case 7 -> {
			for (Home.Log g : snapshot(home.logs)) {
				l.send(message(24, g.body()));
			}
		}
		case 9 -> l.send(message(3, session(0, 0, "")));
		case 15 -> music(l, m);
		default -> {
			Integer set = REQUEST_SETS.get(id);
			if (set != null) {
				sendSet(l, set);
			}
		}
		}
	}

	/** Sends every record of one data set, each as its own message. */
	private void sendSet(Link l, int type) throws IOException {
		List<byte[]> bodies = switch (type) {
		case 0 -> map(home.items, Home.Item::body);
		case 5 -> map(home.users, u -> u.body(u.name()));
		case 8 -> map(home.sensors.values(), Home.Sensor::body);
		case 11 -> map(home.devices.values(), Home.Device::body);
		case 14 -> map(home.scenes.values(), Home.Scene::body);
		case 17 -> map(home.timers.values(), Home.Timer::body);
		case 27 -> map(home.rooms.values(), Home.Room::body);
		case 19 -> List.of(home.key.clone());
		case 23 -> {
			byte[] b = new byte[460];
			List<String> p = home.phones;
			for (int i = 0; i < 22; i++) {
				putText(b, i < 20 ? i * 20 : 400 + (i - 20) * 30, i < 20 ? 20 : 30, p.get(i));
			}
			yield List.of(b);
		}
		case 25 -> List.of(home.status.body());
		case 26 -> {
			byte[] b = new byte[16];
			putText(b, 0, 16, home.version);
			yield List.of(b);
		}
		case 30 -> List.of(new byte[] { (byte) home.armIndoor, (byte) home.armOutdoor });
		default -> List.of();
		};
		for (byte[] b : bodies) {
			l.send(message(type, b));
		}
	}

	/** Session command (3): int a at 8, int b at 12, text at 16. */
	private void session(Link l, byte[] m) throws IOException {
		int a = intAt(m, 8);
		int b = intAt(m, 12);
		switch (a) {
		case 12 -> {
			switch (b) {
			case 1 -> home.armIndoor = 1;
			case 0 -> home.armIndoor = 0;
			case 1001 -> home.armOutdoor = 1;
			case 1000 -> home.armOutdoor = 0;
			default -> {
			}
			}
			home.logs.add(new Home.Log(now(), l.user, "Arming " + b, 2));
			sendSet(l, 30);
		}
		case 5 -> {
			Home.Sensor s = home.sensors.get(b);
			int code;
			if (b >= 7000 && b <= 7011) {
				synchronized (this) {
					code = 0xE0E00000 | ((b - 7000) << 8) | (++codeSeq & 255);
				}
				s = new Home.Sensor(b, 0, "Key " + (b - 6999), 3, 0, code, 0, 0, 0, 0, "", "", "", "");
				home.sensors.put(b, s);
				l.send(message(8, s.body()));
			} else {
				code = s != null && s.code() != 0 ? s.code() : 0x5A0000 + (b & 0xffff);
			}
			l.send(message(3, session(5, b, Integer.toHexString(code))));
		}
		case 0x11 -> home.lastScene = b - 1000;
		case 15 -> home.learning = b == 2000;
		case 8 -> {
			if (home.armIndoor == 2) {
				home.armIndoor = 1;
			}
			if (home.armOutdoor == 2) {
				home.armOutdoor = 1;
			}
			l.send(message(3, session(8, b, "")));
		}
		case 10 -> home.clock = textAt(m, 16, 20);
		case 13 -> home.backups.add(b == 1 ? "backup" : b == 2 ? "restore" : "" + b);
		default -> {
			// 9 after a terminal refresh and others: recorded only.
		}
		}
	}

	/** Device command (1): code at 24 (17 on, 18 off, 19 curtain button, 100+n dim), id at 28. */
	private void command(byte[] m) {
		int code = intAt(m, 24);
		int id = intAt(m, 28);
		if (!home.devices.containsKey(id)) {
			return; // remote-panel keys (5000+) and unknown ids: recorded only
		}
		Integer now = home.deviceStates.getOrDefault(id, 0);
		int state = code == 17 ? 1 : code == 18 ? 0 : code == 19 ? (now == 0 ? 1 : 0) : code >= 100 && code <= 200 ? code - 100 : now;
		home.deviceStates.put(id, state);
	}

	/** All on / off (29): short room at 8, byte 1 on / 0 off at 10, byte category - 1 at 11. */
	private void allOnOff(byte[] m) {
		String room = "" + shortAt(m, 8);
		int on = m[10];
		int group = m[11];
		for (Home.Device d : snapshot(home.devices.values())) {
			if (d.id() / 1000 == group && d.room().equals(room)) {
				home.deviceStates.put(d.id(), on);
			}
		}
	}

	/** Picture download (22): path at 8, n at 264; answers segment n, or n = -1 when done / none. */
	private void picture(Link l, byte[] m) throws IOException {
		String path = textAt(m, 8, 256);
		int n = intAt(m, 264);
		byte[] pic = picture(path);
		int from = n * SEGMENT;
		boolean has = pic != null && n >= 0 && from < pic.length;
		int size = has ? Math.min(SEGMENT, pic.length - from) : 0;
		byte[] b = new byte[264 + size];
		putText(b, 0, 256, path);
		putInt(b, 256, has ? n : -1);
		putInt(b, 260, size);
		if (has) {
			System.arraycopy(pic, from, b, 264, size);
		}
		l.send(message(22, b));
	}

	/**
	 * Music. Request 15 -> every list as 34: int list (0-4 playlists, 5 mobile, 6 local), int count,
	 * the names in 100-byte GB2312 slots. 34 add / 35 delete (list at 8, name 100 at 12) -> applied,
	 * answered 35: int list, name 100. 36 control (list at 8, value at 12, command at 16: 0 play,
	 * 1 pause, 2 stop, 3 previous, 4 next, 6 seek 0-1000, 7 volume, 8 refresh mobile) -> home.player
	 * updated, answered 36: int list, int value, int kind (0 playing, 1 paused, 2 stopped,
	 * 6 position, 7 volume, 8 mobile list changed); then, but for 8, 37: five 100-byte texts:
	 * list, state, position, length (1/16384 s; every track lasts 3 minutes), name.
	 */
	private void music(Link l, byte[] m) throws IOException {
		int cmd = intAt(m, 0);
		m = Wire.padded(m, 112);
		int list = cmd == 4 ? 0 : intAt(m, 8);
		if (list < 0 || list > 6) {
			return;
		}
		if (cmd == 4) {
			for (int i = 0; i < 7; i++) {
				List<String> files = snapshot(musicList(i));
				byte[] b = new byte[8 + 100 * files.size()];
				putInt(b, 0, i);
				putInt(b, 4, files.size());
				for (int j = 0; j < files.size(); j++) {
					putText(b, 8 + 100 * j, 99, files.get(j));
				}
				l.send(message(34, b));
			}
		} else if (cmd == 34 || cmd == 35) {
			String name = textAt(m, 12, 100).trim();
			List<String> files = musicList(list);
			synchronized (files) {
				files.remove(name);
				if (cmd == 34) {
					files.add(name);
				}
			}
			byte[] b = new byte[104];
			putInt(b, 0, list);
			putText(b, 4, 99, name);
			l.send(message(35, b));
		} else if (cmd == 36 && list < 5) {
			int value = intAt(m, 12);
			int c = intAt(m, 16);
			int[] p = home.player;
			byte[] status = new byte[12];
			byte[] now = new byte[500];
			synchronized (p) {
				if (c == 0 || c == 3 || c == 4) {
					int n = home.playlists.get(list).size();
					int track = c == 0 ? value : n == 0 ? 0 : Math.floorMod(value + (c == 3 ? -1 : 1), n);
					p[4] = c == 0 && p[0] == list && p[1] == track ? p[4] : 0;
					p[0] = list;
					p[1] = track;
					p[2] = track < n ? 0 : 2;
				}
				p[2] = c == 1 || c == 2 ? c : p[2];
				p[3] = c == 7 ? value : p[3];
				p[4] = c == 6 ? value : c == 2 ? 0 : p[4];
				putInt(status, 0, p[0]);
				putInt(status, 4, c == 6 ? p[4] : c == 7 ? p[3] : c == 8 ? 0 : p[1]);
				putInt(status, 8, c == 6 || c == 7 || c == 8 ? c : p[2]);
				List<String> files = snapshot(home.playlists.get(p[0]));
				String[] texts = { "" + p[0], "" + p[2], "" + (long) p[4] * TRACK / 1000, "" + TRACK,
						p[1] < files.size() ? files.get(p[1]) : "" };
				for (int i = 0; i < 5; i++) {
					putText(now, 100 * i, 99, texts[i]);
				}
			}
			l.send(message(36, status));
			if (c != 8) {
				l.send(message(37, now));
			}
		}
	}

	/** Music list 0-4 (playlists), 5 (mobile) or 6 (local). */
	private List<String> musicList(int list) {
		return list < 5 ? home.playlists.get(list) : list == 5 ? home.mobileList : home.localList;
	}

	/** Session message (3) body: code, value, text. */
	private static byte[] session(int code, int value, String text) {
		byte[] b = new byte[28];
		putInt(b, 0, code);
		putInt(b, 4, value);
		putText(b, 8, 20, text);
		return b;
	}

	private static <T> List<T> snapshot(Collection<T> c) {
		synchronized (c) {
			return new ArrayList<>(c);
		}
	}

	private static <T> List<byte[]> map(Collection<T> c, Function<T, byte[]> f) {
		return snapshot(c).stream().map(f).toList();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A small real JPEG (a coloured tile per path), a few hundred bytes; JPEG-like bytes without ImageIO. */
	private static byte[] makePicture(String path) {
		int h = path.hashCode();
		try {
			BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(h & 0xffffff));
			g.fillRect(0, 0, 40, 30);
			g.setColor(Color.WHITE);
			g.fillRect(5 + (h >>> 24) % 20, 8, 12, 12);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (javax.imageio.ImageIO.write(img, "jpg", out)) {
				return out.toByteArray();
			}
		} catch (Throwable e) {
			// headless trouble: fall through
		}
		byte[] b = new byte[600 + (h & 127)];
		new java.util.Random(h).nextBytes(b);
		b[0] = (byte) 0xFF;
		b[1] = (byte) 0xD8;
		b[b.length - 2] = (byte) 0xFF;
		b[b.length - 1] = (byte) 0xD9;
		return b;
	}

	/** Args: port (default 11000). Stdin lines "alarm <sensorId>" raise an alarm; "quit" stops. */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		ControllerStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 11000);
		System.out.println("controller stand-in on 127.0.0.1:" + stub.port()
				+ (stub.camera() != null ? ", camera stand-in on 127.0.0.1:" + stub.camera().port() : ""));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("alarm") && w.length > 1) {
				stub.raiseAlarm(Integer.parseInt(w[1]));
				System.out.println("alarm " + w[1] + (stub.loggedIn() ? " sent" : " kept (no client)"));
			} else if (w[0].equals("quit")) {
				stub.stop();
				return;
			} else if (!w[0].isEmpty()) {
				System.out.println("commands: alarm <sensorId> | quit");
			}
		}
		Thread.currentThread().join();
	}
}
