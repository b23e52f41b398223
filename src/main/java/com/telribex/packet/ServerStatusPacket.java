/*
 * Parses an 88-byte status body into five ints, a level cap and three GB2312 text slots, and
 * toBytes writes the same values behind an 8-byte header at offsets shifted by 8. encode builds a
 * separate request from defaultTeam, slot and the text given to setDateTime; toBytes and encode
 * share no body fields.
 */
package com.telribex.packet;

public final class ServerStatusPacket extends Packet2 {
	/**
	 * serverTime, loginTime, onlineCount and maxCount are static: each parseBytes call overwrites
	 * them for all instances, and any instance's toBytes writes the latest parsed values.
	 */
	public static int serverTime;
	public static int loginTime;
	private int flags;
	public static int onlineCount;
	public static int maxCount;
	private int levelCap;
	private int slot;

	private String hostName = "";
	private String clientName = "";
	private String extra = "";

	/**
	 * defaultTeam starts at 10 and no shown method changes it, so encode always writes 10 at
	 * offset 8.
	 */
	private int defaultTeam = 10;
	private String dateTime = "";

	/** Set date and time */
	public final void setDateTime(String p) {
		dateTime = p;
	}

	/** Parse stream */
	public final void parseBytes(byte[] bytes) {
		// A body under 88 bytes leaves every field, static ones included, unchanged; 88 is where
		// the 23-byte extra slot starting at 65 ends.
		if (bytes.length < 88) {
			return;
		}
		// The 4-byte buffer is reused for each int, and each copy fills it completely.
		byte[] a = new byte[4];

		// Server Time
		System.arraycopy(bytes, 0, a, 0, 4);
		serverTime = bytesToInt(a);

		// Login Time
		System.arraycopy(bytes, 4, a, 0, 4);
		loginTime = bytesToInt(a);

		// Flags
		System.arraycopy(bytes, 8, a, 0, 4);
		flags = bytesToInt(a);

		// Online Count
		System.arraycopy(bytes, 12, a, 0, 4);
		onlineCount = bytesToInt(a);

		// Max Count
		System.arraycopy(bytes, 16, a, 0, 4);
		maxCount = bytesToInt(a);

		// Host Name
		byte[] b = new byte[20];
		System.arraycopy(bytes, 20, b, 0, 20);
		try {
			hostName = new String(trimNull(b), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}

		// Level Cap
		System.arraycopy(bytes, 40, a, 0, 4);
		levelCap = bytesToInt(a);

		// Client Name
		b = new byte[21];
		System.arraycopy(bytes, 44, b, 0, 21);
		try {
			clientName = new String(trimNull(b), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}

		// Extra Info
		b = new byte[23];
		System.arraycopy(bytes, 65, b, 0, 23);
		try {
			extra = new String(trimNull(b), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
	}

	/** Create stream */
	public final byte[] encode() {
		// 36-byte request: header, defaultTeam at 8, slot at 12 and up to 20 date and time bytes from
		// 16.
		byte[] b = new byte[88 - 52];

		System.arraycopy(this.buildHeader(), 0, b, 0, 8);
		System.arraycopy(intToBytes(defaultTeam), 0, b, 8, 4);
		System.arraycopy(intToBytes(slot), 0, b, 12, 4);
		try {
			System.arraycopy(dateTime.getBytes("gb2312"), 0, b, 16, dateTime.getBytes(
					"gb2312").length);
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return b;
	}

	/** Create stream */
	@Override
	public final byte[] toBytes() {
		// 96 = 8-byte header + 88-byte body; hostName goes at 28, levelCap at 48, clientName at 52
		// and extra at 73, each its parse offset plus 8, and unwritten bytes stay zero.
		byte[] b = new byte[84 + 12];

		System.arraycopy(this.buildHeader(), 0, b, 0, 8);

		System.arraycopy(intToBytes(serverTime), 0, b, 8, 4);
		System.arraycopy(intToBytes(loginTime), 0, b, 12, 4);
		System.arraycopy(intToBytes(flags), 0, b, 16, 4);
		System.arraycopy(intToBytes(onlineCount), 0, b, 20, 4);
		System.arraycopy(intToBytes(maxCount), 0, b, 24, 4);
		try {
			System.arraycopy(hostName.getBytes("gb2312"), 0, b, 28, hostName.getBytes(
					"gb2312").length);
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		System.arraycopy(intToBytes(levelCap), 0, b, 48, 4);

		try {
			System.arraycopy(clientName.getBytes("gb2312"), 0, b, 52,
					clientName.getBytes("gb2312").length);
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		try {
			System.arraycopy(extra.getBytes("gb2312"), 0, b, 73, extra
					.getBytes("gb2312").length);

		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return b;
	}

	
}
