// The home kept by the home controller stand-in (a server that commands other machines): seeded
// from the plain-text file stubs/data/home.txt, changed by every save the app sends. Each record
// reads a save the way the app's toBytes writes it (fromSave: offsets of the whole message) and
// writes its body the way the app's net/PacketDispatcher parses it (body()), per PROTOCOL.md.
// Collections are synchronized: tests read them while the server thread writes; records are
// immutable and replaced as a whole.
package com.telribex.stub;

import static com.telribex.stub.Wire.intAt;
import static com.telribex.stub.Wire.putInt;
import static com.telribex.stub.Wire.putShort;
import static com.telribex.stub.Wire.putText;
import static com.telribex.stub.Wire.shortAt;
import static com.telribex.stub.Wire.textAt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Home {
	/** Item (0), 68 bytes: terminals (group 0 transceiver, 1 message manager) and cameras (group 2). */
	public record Item(String name, int port, int group, int state, String user, String password, int flip) {
		byte[] body() {
			byte[] b = new byte[68];
			putText(b, 0, 30, name);
			putShort(b, 30, port);
			putShort(b, 32, group);
			putShort(b, 34, state);
			putText(b, 36, 16, user);
			putText(b, 52, 15, password);
			b[67] = (byte) flip;
			return b;
		}

		static Item fromSave(byte[] m) {
			m = Wire.padded(m, 76);
			return new Item(textAt(m, 8, 30), shortAt(m, 38) & 0xffff, shortAt(m, 40), shortAt(m, 42),
					textAt(m, 44, 16), textAt(m, 60, 15), m[75]);
		}
	}

	/** User (5/6/7), 92 bytes: leader, name, password, created, enabled, senior. */
	public record User(String name, String password, String created, int enabled, int senior) {
		byte[] body(String leader) {
			byte[] b = new byte[92];
			putText(b, 0, 21, leader);
			putText(b, 21, 21, name);
			putText(b, 42, 21, password);
			putText(b, 63, 21, created);
			putInt(b, 84, enabled);
			putInt(b, 88, senior);
			return b;
		}

		/** The leader (old name) of a save. */
		static String leader(byte[] m) {
			return textAt(Wire.padded(m, 100), 8, 21);
		}

		static User fromSave(byte[] m) {
			m = Wire.padded(m, 100);
			return new User(textAt(m, 29, 21), textAt(m, 50, 21), textAt(m, 71, 21), intAt(m, 92), intAt(m, 96));
		}
	}

	/** Sensor or learned key (id 7000-7011) (8/9/10), 484 bytes. */
	public record Sensor(int id, int uid, String name, int type, int level, int code, int time, int mode,
			int options, int levelByte, String lights, String curtains, String appliances, String camera) {
		byte[] body() {
			byte[] b = new byte[484];
			putInt(b, 0, uid);
			putText(b, 4, 40, name);
			putInt(b, 44, type);
			putInt(b, 48, level);
			putInt(b, 52, code);
			putInt(b, 56, time);
			b[60] = (byte) mode;
			putShort(b, 62, options);
			if (levelByte != 0) {
				b[64] = (byte) levelByte;
			}
			putText(b, 65, 128, lights);
			putText(b, 193, 128, curtains);
			putText(b, 321, 128, appliances);
			putText(b, 449, 30, camera);
			putInt(b, 480, id);
			return b;
		}

		/** As SettingsPacket.toBytes writes it: the body's offsets plus 8. */
		static Sensor fromSave(byte[] m) {
			m = Wire.padded(m, 492);
			return new Sensor(intAt(m, 488), intAt(m, 8), textAt(m, 12, 40), intAt(m, 52), intAt(m, 56),
					intAt(m, 60), intAt(m, 64), m[68], shortAt(m, 70), m[72], textAt(m, 73, 128),
					textAt(m, 201, 128), textAt(m, 329, 128), textAt(m, 457, 30));
		}
	}

	/** Device (11/12/13), 136 bytes; room is the room id as decimal text. */
	public record Device(int id, int recordNo, String room, int type, String name, String port, String camera) {
		byte[] body() {
			byte[] b = new byte[136];
			putInt(b, 0, recordNo);
			putText(b, 4, 51, room);
			putInt(b, 56, type);
			putText(b, 60, 20, name);
			putText(b, 80, 20, port);
			putText(b, 100, 30, camera);
			putInt(b, 132, id);
			return b;
		}

		/** As FileRecord.toBytes writes it (its flag byte, at 63 of the message, is not kept). */
		static Device fromSave(byte[] m) {
			m = Wire.padded(m, 144);
			return new Device(intAt(m, 140), intAt(m, 8), textAt(m, 12, 51), intAt(m, 64), textAt(m, 68, 20),
					textAt(m, 88, 20), textAt(m, 108, 30));
		}
	}

	/** Scene (14/15/16), 472 bytes: one char per device / zone, '1' on, '0' off, 'A' unset. */
	public record Scene(int id, String name, String lights, String curtains, String appliances, String zones) {
		byte[] body() {
			byte[] b = new byte[472];
			putText(b, 0, 20, name);
			putText(b, 20, 128, lights);
			putText(b, 148, 128, curtains);
			putText(b, 276, 128, appliances);
			putText(b, 404, 64, zones);
			putInt(b, 468, id);
			return b;
		}

		static Scene fromSave(byte[] m) {
			m = Wire.padded(m, 480);
			return new Scene(intAt(m, 476), textAt(m, 8, 20), textAt(m, 28, 128), textAt(m, 156, 128),
					textAt(m, 284, 128), textAt(m, 412, 64));
		}
	}

	/** Timer (17), 80 bytes: six "HHmm" slots, days (7 chars), on/off flags (6), target id. */
	public record Timer(int target, List<String> times, String days, String flags) {
		byte[] body() {
			byte[] b = new byte[80];
			for (int i = 0; i < 6 && i < times.size(); i++) {
				putText(b, i * 10, 10, times.get(i));
			}
			putText(b, 60, 8, days);
			putText(b, 68, 8, flags);
			putInt(b, 76, target);
			return b;
		}

		static Timer fromSave(byte[] m) {
			m = Wire.padded(m, 88);
			List<String> t = new ArrayList<>();
			for (int i = 0; i < 6; i++) {
				t.add(textAt(m, 8 + i * 10, 10));
			}
			return new Timer(intAt(m, 84), List.copyOf(t), textAt(m, 68, 8), textAt(m, 76, 8));
		}
	}

	/** Room (27/28), 64 bytes. */
	public record Room(int id, String name, String camera) {
		byte[] body() {
			byte[] b = new byte[64];
			putText(b, 0, 30, name);
			putText(b, 30, 30, camera);
			putInt(b, 60, id);
			return b;
		}

		static Room fromSave(byte[] m) {
			m = Wire.padded(m, 72);
			return new Room(intAt(m, 68), textAt(m, 8, 30), textAt(m, 38, 30));
		}
	}

	/** Alarm history record (21), 24 bytes; pictures = how many of _0.jpg.._3.jpg it has. */
	public record Alarm(String time, int sensor, int pictures) {
		byte[] body() {
			byte[] b = new byte[24];
			putText(b, 0, 20, time);
			putInt(b, 20, sensor);
			return b;
		}

		/** "p" + time digits + the id with at least two digits, as the app builds picture paths. */
		String key() {
			return "p" + time.replaceAll("[- :]", "") + (sensor >= 0 && sensor <= 9 ? "0" + sensor : "" + sensor);
		}
	}

	/** Log entry (24), 160 bytes; kind 0 alarm, 1 login, 2 system. */
	public record Log(String time, String user, String text, int kind) {
		byte[] body() {
			byte[] b = new byte[160];
			putText(b, 0, 20, time);
			putText(b, 20, 20, user);
			putText(b, 40, 119, text);
			b[159] = (byte) kind;
			return b;
		}
	}

	/** Server status (25), 88 bytes. */
	public record Status(int serverTime, int loginTime, int flags, int onlineCount, int maxCount, String hostName,
			int levelCap, String clientName, String extra) {
		byte[] body() {
			byte[] b = new byte[88];
			putInt(b, 0, serverTime);
			putInt(b, 4, loginTime);
			putInt(b, 8, flags);
			putInt(b, 12, onlineCount);
			putInt(b, 16, maxCount);
			putText(b, 20, 20, hostName);
			putInt(b, 40, levelCap);
			putText(b, 44, 21, clientName);
			putText(b, 65, 23, extra);
			return b;
		}

		static Status fromSave(byte[] m) {
			m = Wire.padded(m, 96);
			return new Status(intAt(m, 8), intAt(m, 12), intAt(m, 16), intAt(m, 20), intAt(m, 24), textAt(m, 28, 20),
					intAt(m, 48), textAt(m, 52, 21), textAt(m, 73, 23));
		}
	}

	public final List<User> users = Collections.synchronizedList(new ArrayList<>());
	public final Map<Integer, Room> rooms = Collections.synchronizedMap(new TreeMap<>());
	public final Map<Integer, Device> devices = Collections.synchronizedMap(new TreeMap<>());
	/** Device id -> last state set by a command: 1 on, 0 off, 0-100 dim level for code 100+n. */
	public final Map<Integer, Integer> deviceStates = Collections.synchronizedMap(new TreeMap<>());
	/** Terminals and cameras, in the order sent. */
	public final List<Item> items = Collections.synchronizedList(new ArrayList<>());
	/** Sensors (id under 7000) and learned remote keys (7000-7011). */
	public final Map<Integer, Sensor> sensors = Collections.synchronizedMap(new TreeMap<>());
	public final Map<Integer, Scene> scenes = Collections.synchronizedMap(new TreeMap<>());
	public final Map<Integer, Timer> timers = Collections.synchronizedMap(new TreeMap<>());
	public final List<Alarm> alarms = Collections.synchronizedList(new ArrayList<>());
	public final List<Log> logs = Collections.synchronizedList(new ArrayList<>());
	/** Phone record (23): 20 slots of 20 bytes then 2 of 30, in the wire order. */
	public volatile List<String> phones = List.copyOf(Collections.nCopies(22, ""));
	public volatile Status status = new Status(0, 0, 0, 0, 0, "", 0, "", "");
	public volatile String version = "";
	public volatile byte[] key = new byte[64];
	/** Arming status (30): indoor / outdoor state, 0 grey, 1/3 green, 2/4 flashing. */
	public volatile int armIndoor, armOutdoor;
	public volatile boolean learning;
	/** Id of the last scene started (session 0x11), -1 none. */
	public volatile int lastScene = -1;
	/** Last clock text set by the app (session 10). */
	public volatile String clock = "";
	/** Backup / restore requests (session 13, 1 backup / 2 restore), oldest first: "backup", "restore". */
	public final List<String> backups = Collections.synchronizedList(new ArrayList<>());

	// Music (types 34-37, see ControllerStub.music).
	public final List<String> playlistNames = Collections.synchronizedList(new ArrayList<>(Collections.nCopies(5, "")));
	public final List<List<String>> playlists = Collections.synchronizedList(new ArrayList<>());
	public final List<String> localList = Collections.synchronizedList(new ArrayList<>());
	public final List<String> mobileList = Collections.synchronizedList(new ArrayList<>());
	/** Player state: list, track, state (0 playing, 1 paused, 2 stopped), volume, position (0-1000). */
	public final int[] player = new int[5];

	public User user(String name) {
		synchronized (users) {
			return users.stream().filter(u -> u.name().equals(name)).findFirst().orElse(null);
		}
	}

	/** The home of home.txt: on the classpath root, else stubs/data/home.txt from the working dir. */
	static Home load() {
		try (InputStream in = Home.class.getResourceAsStream("/home.txt")) {
			if (in != null) {
				return parse(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
			}
			return parse(Files.newBufferedReader(Path.of("stubs/data/home.txt"), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the seed data home.txt", e);
		}
	}

	private static Home parse(BufferedReader r) throws IOException {
		Home h = new Home();
		for (int i = 0; i < 5; i++) {
			h.playlists.add(Collections.synchronizedList(new ArrayList<>()));
		}
		String line;
		while ((line = r.readLine()) != null) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "version" -> h.version = f[1];
			case "key" -> h.key = Arrays.copyOf(f[1].getBytes(Wire.GB2312), 64);
			case "arming" -> {
				h.armIndoor = num(f[1]);
				h.armOutdoor = num(f[2]);
			}
			case "status" -> h.status = new Status(num(f[1]), num(f[2]), num(f[3]), num(f[4]), num(f[5]), f[6], num(f[7]), f[8], f[9]);
			case "user" -> h.users.add(new User(f[1], f[2], f[3], num(f[4]), num(f[5])));
			case "room" -> h.rooms.put(num(f[1]), new Room(num(f[1]), f[2], f[3]));
			case "device" -> h.devices.put(num(f[1]), new Device(num(f[1]), h.devices.size() + 1, f[2], num(f[3]), f[4], f[5], f[6]));
			case "item" -> h.items.add(new Item(f[1], num(f[2]), num(f[3]), num(f[4]), f[5], f[6], num(f[7])));
			case "camera" -> h.items.add(new Item(f[2], num(f[3]), 2, 1, f[4], f[5], num(f[6])));
			case "sensor" -> h.sensors.put(num(f[1]), new Sensor(num(f[1]), 0, f[2], num(f[3]), num(f[4]),
					Integer.parseUnsignedInt(f[5], 16), num(f[6]), num(f[7]), num(f[8]), 0, pad(f[9], 127),
					pad(f[10], 127), pad(f[11], 127), f[12]));
			case "key7" -> h.sensors.put(num(f[1]), new Sensor(num(f[1]), 0, f[2], 3, 0,
					Integer.parseUnsignedInt(f[3], 16), 0, 0, 0, 0, "", "", "", ""));
			case "scene" -> h.scenes.put(num(f[1]), new Scene(num(f[1]), f[2], pad(f[3], 127), pad(f[4], 127),
					pad(f[5], 127), pad(f[6], 63)));
			case "timer" -> h.timers.put(num(f[1]), new Timer(num(f[1]), List.of(f[2].split(",", -1)), f[3], f[4]));
			case "phone" -> {
				List<String> p = new ArrayList<>(h.phones);
				p.set(num(f[1]), f[2]);
				h.phones = List.copyOf(p);
			}
			case "alarm" -> h.alarms.add(new Alarm(f[1], num(f[2]), num(f[3])));
			case "log" -> h.logs.add(new Log(f[1], f[2], f[3], num(f[4])));
			case "playlist" -> {
				h.playlistNames.set(num(f[1]), f[2]);
				h.playlists.get(num(f[1])).addAll(files(f[3]));
			}
			case "local" -> h.localList.addAll(files(f[1]));
			case "mobile" -> h.mobileList.addAll(files(f[1]));
			case "player" -> {
				for (int i = 0; i < 5; i++) {
					h.player[i] = num(f[i + 1]);
				}
			}
			default -> throw new IOException("home.txt: unknown line " + line);
			}
		}
		return h;
	}

	private static int num(String s) {
		return s.isBlank() ? 0 : Integer.parseInt(s.trim());
	}

	private static String pad(String s, int len) {
		return s + "A".repeat(Math.max(0, len - s.length()));
	}

	private static List<String> files(String s) {
		return s.isBlank() ? List.of() : List.of(s.split(","));
	}
}
