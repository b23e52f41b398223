// Byte helpers of the home controller stand-in (a server that commands other machines): the
// controller's wire conventions from /work/shared/PROTOCOL.md, written here on their own (no app
// classes): ints and shorts little-endian, texts GB2312 in fixed NUL-padded slots, every message
// int type, int total length including those 8 bytes, then the body.
package com.telribex.stub;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class Wire {
	public static final Charset GB2312 = Charset.forName("GB2312");

	private Wire() {
	}

	public static int intAt(byte[] b, int off) {
		return (b[off] & 255) | (b[off + 1] & 255) << 8 | (b[off + 2] & 255) << 16 | (b[off + 3] & 255) << 24;
	}

	public static short shortAt(byte[] b, int off) {
		return (short) ((b[off] & 255) | (b[off + 1] & 255) << 8);
	}

	/** GB2312 text of the slot b[off, off+len), up to its first NUL (or the whole slot). */
	public static String textAt(byte[] b, int off, int len) {
		int end = off;
		while (end < off + len && end < b.length && b[end] != 0) {
			end++;
		}
		return new String(b, off, end - off, GB2312);
	}

	static void putInt(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		b[off + 2] = (byte) (v >> 16);
		b[off + 3] = (byte) (v >> 24);
	}

	static void putShort(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
	}

	/** Writes s in GB2312 into the slot, cut to whole characters that fit in len bytes. */
	static void putText(byte[] b, int off, int len, String s) {
		if (s == null) {
			return;
		}
		byte[] t = s.getBytes(GB2312);
		while (t.length > len) {
			s = s.substring(0, s.length() - 1);
			t = s.getBytes(GB2312);
		}
		System.arraycopy(t, 0, b, off, t.length);
	}

	/** The whole message: type, total length, body. */
	public static byte[] message(int type, byte[] body) {
		byte[] m = new byte[8 + body.length];
		putInt(m, 0, type);
		putInt(m, 4, m.length);
		System.arraycopy(body, 0, m, 8, body.length);
		return m;
	}

	/** A message's bytes, zero-padded to at least size, so short saves read as zeros. */
	static byte[] padded(byte[] msg, int size) {
		return msg.length >= size ? msg : Arrays.copyOf(msg, size);
	}
}
