package com.telribex.packet;

/**
 * 76-byte item record: 30-byte name slot, three shorts, a 16-byte and a 15-byte text slot and a
 * kind byte at the end.
 */
public final class ItemPacket extends Packet2 {
	public String itemName = "";
	public int port;
	public int group;
	public int flags;
	public String user = "";
	public String password = "";
	public byte kind;

	public final void setAll(	String name,
						int port,
						int group,
						String des,
						String extra,
						byte kind) {
		itemName = name;
		this.port = port;
		this.group = group;
		// flags always resets to 0 here, whatever it held.
		flags = 0;
		user = des;
		password = extra;
		this.kind = kind;
	}

	public final byte[] encode() {
		// Header type 0 with length 76, equal to the whole buffer toBytes builds.
		setHeader(0, 76);
		return toBytes();
	}

	/** Create stream */
	@Override
	public final byte[] toBytes() {
		byte[] b = new byte[76];

		System.arraycopy(this.buildHeader(), 0, b, 0, 8);
		try {
			System.arraycopy(itemName.getBytes("gb2312"), 0, b, 8, Math.min(itemName.getBytes(
					"gb2312").length, 30));
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		// Ints are truncated to 16 bits; values beyond the short range wrap.
		System.arraycopy(shortToBytes((short) port), 0, b, 38, 2);
		System.arraycopy(shortToBytes((short) group), 0, b, 40, 2);
		System.arraycopy(shortToBytes((short) flags), 0, b, 42, 2);

		try {
			System.arraycopy(user.getBytes("gb2312"), 0, b, 44, Math.min(user.getBytes(
					"gb2312").length, 16));
			// password has 15 bytes (60 to 74) because byte 75 holds kind; longer text is cut.
			System.arraycopy(password.getBytes("gb2312"), 0, b, 60, Math.min(password.getBytes(
					"gb2312").length, 15));

		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		b[75] = kind;
		return b;
	}
}
