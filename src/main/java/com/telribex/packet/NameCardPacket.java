package com.telribex.packet;

/**
 * Name card: two 30-byte text slots and an int level, plus a separate 12-byte header form carrying
 * job, gender and faction.
 */
public final class NameCardPacket extends Packet2 {
	private String name = "";
	private String description = "";
	private int level;
	
	private short job;
	private byte gender;
	private byte faction;
	
	/** Get name */
	public final String getName() {
		return name;
	}

	public final void setAll(String name, String description, int level) {
		this.name = name;
		this.description = description;
		this.level = level;
	}

	/**
	 * Also stamps the header as type 29, length 12, which is the size toHeader writes.
	 */
	public final void setInfo(short job, byte gender, byte faction) {
		setHeader(29, 12);
		this.job = job;
		this.gender = gender;
		this.faction = faction;
	}

	/** Parse stream */
	public final void parseBytes(byte[] bytes) {
		// The body is 30 + 30 + 4 = 64 bytes; shorter input leaves all fields unchanged.
		if (bytes.length < 64) {
			return;
		}

		// 角色
		byte[] b = new byte[30];
		System.arraycopy(bytes, 0, b, 0, 30);
		try {
			name = new String(trimNull(b), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		System.arraycopy(bytes, 30, b, 0, 30);
		try {
			description = new String(trimNull(b), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		byte[] c = new byte[4];
		System.arraycopy(bytes, 60, c, 0, 4);
		level = bytesToInt(c);	
	}

	public final int getLevel() {
		return level;
	}

	public final String getDescription() {
		return description;
	}

	/** Create stream */
	public final byte[] toHeader() {
		byte[] b = new byte[12];
		System.arraycopy(buildHeader(), 0, b, 0, 8);
		System.arraycopy(shortToBytes(job), 0, b, 8, 2);
		b[10] = gender;
		b[11] = faction;
		return b;
	}
	@Override
	public final byte[] toBytes() {
		// 8-byte header plus the 64-byte body; body offsets shift by 8, so description at 38 and
		// level at 68.
		byte[] b = new byte[72];

		System.arraycopy(buildHeader(), 0, b, 0, 8);
		try {
			// 角色
			System.arraycopy(name.getBytes("gb2312"), 0, b, 8, Math.min(name.getBytes(
					"gb2312").length, 30));
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		byte[] d = description.getBytes(java.nio.charset.Charset.forName("gb2312"));
		System.arraycopy(d, 0, b, 38, Math.min(d.length, 30));
		System.arraycopy(intToBytes(level), 0, b, 68, 4);
		return b;
	}

}
