/*
 * Decodes a 16-byte GB2312 name at a buffer's start into static hostName, shared by all callers;
 * shorter buffers change nothing.
 */
package com.telribex.packet;

public final class ServerHost extends Packet2 {

	public static String hostName = "";

	public static void parseHostName(byte[] bytes) {
		if (bytes.length < 16) return;
		byte[] name = new byte[16];
		System.arraycopy(bytes, 0, name, 0, 16);
		try {
			hostName = new String(trimNull(name), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
	}
}
