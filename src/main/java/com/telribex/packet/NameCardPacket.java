package com.telribex.packet;

/**
 * Name card: two 30-byte text slots and an int id, plus a separate 12-byte header form carrying
 * room, on/off and category.
 */
public final class NameCardPacket extends Packet2 {
	private String name = "";
	private String camera = "";
	private int id;
	
	private short room;
	private byte onOff;
	private byte category;
	
	/** Get name */
	public final String getName() {
		return name;
	}

	public final void setAll(String name, String camera, int id) {
		this.name = name;
		this.camera = camera;
		this.id = id;
	}

	/**
	 * Also stamps the header as type 29, length 12, which is the size toHeader writes.
	 */
	public final void setInfo(short room, byte onOff, byte category) {
		setHeader(29, 12);
		this.room = room;
		this.onOff = onOff;
		this.category = category;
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
			camera = new String(trimNull(b), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		byte[] c = new byte[4];
		System.arraycopy(bytes, 60, c, 0, 4);
		id = bytesToInt(c);	
	}

	public final int getId() {
		return id;
	}

	public final String getCamera() {
		return camera;
	}

	/** Create stream */
	public final byte[] toHeader() {
		byte[] b = new byte[12];
		System.arraycopy(buildHeader(), 0, b, 0, 8);
		System.arraycopy(shortToBytes(room), 0, b, 8, 2);
		b[10] = onOff;
		b[11] = category;
		return b;
	}
	@Override
	public final byte[] toBytes() {
		// 8-byte header plus the 64-byte body; body offsets shift by 8, so camera at 38 and
		// id at 68.
		byte[] b = new byte[72];

		System.arraycopy(buildHeader(), 0, b, 0, 8);
		try {
			// 角色
			System.arraycopy(name.getBytes("gb2312"), 0, b, 8, Math.min(name.getBytes(
					"gb2312").length, 30));
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		byte[] d = camera.getBytes(java.nio.charset.Charset.forName("gb2312"));
		System.arraycopy(d, 0, b, 38, Math.min(d.length, 30));
		System.arraycopy(intToBytes(id), 0, b, 68, 4);
		return b;
	}

}
