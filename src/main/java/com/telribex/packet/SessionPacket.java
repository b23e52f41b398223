package com.telribex.packet;

/**
 * Session packet with a fixed 36-byte layout: header, two ints (code and value), and the text
 * from offset 16.
 */
public final class SessionPacket extends Packet2 {
	public int code;
	public int value;
	public String text = "";

	/** Build stream */
	public final byte[] encode() {
		// Header is set here with type 3 and length 36 to match the buffer below.
		setHeader(3, 36);
		byte[] b = new byte[36];
		System.arraycopy(buildHeader(), 0, b, 0, 8);
		System.arraycopy(intToBytes(code), 0, b, 8, 4);
		System.arraycopy(intToBytes(value), 0, b, 12, 4);
		byte[] a = text.getBytes(java.nio.charset.Charset.forName("gb2312"));
		System.arraycopy(a, 0, b, 16, Math.min(a.length, 20));

		return b;
	}
	public final void setValues(int code, int value) {
		this.code = code;
		this.value = value;
	}
	
}
