package com.telribex.packet;

/**
 * Detail record: a 20-byte name, three 128-byte text slots, a 64-byte summary and an int rank, 472
 * bytes in the body.
 */
public final class PlayerDetailPacket extends Packet2 {
	private String name = "";
	private String description = "";
	private String note = "";
	private String extra = "";
	private String summary = "";
	private int rank;

	/** Get name */
	public final String getName() {
		return name;
	}

	public final void setAll(	String name,
								String description,
								String note,
								String extra,
								String summary,
								int rank) {
		this.name = name;
		this.description = description;
		this.note = note;
		this.extra = extra;
		this.summary = summary;
		this.rank = rank;
	}

	/** Parse stream */
	public final void parseBytes(byte[] bytes) {
		// The check matches the last byte read: rank ends at 468 + 4 = 472.
		if (bytes.length < 472) {
			return;
		}

		// 角色
		byte[] b = new byte[20];
		System.arraycopy(bytes, 0, b, 0, 20);
		try {
			name = new String(trimNull(b), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		// The 128-byte buffer is shared by description, note and extra; each copy fills it
		// completely.
		byte[] d = new byte[128];
		System.arraycopy(bytes, 20, d, 0, 128);
		try {
			description = new String(trimNull(d), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		System.arraycopy(bytes, 148, d, 0, 128);
		try {
			note = new String(trimNull(d), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		System.arraycopy(bytes, 276, d, 0, 128);
		try {
			extra = new String(trimNull(d), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		byte[] f = new byte[64];
		System.arraycopy(bytes, 404, f, 0, 64);
		try {
			summary = new String(trimNull(f), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		byte[] a = new byte[4];
		System.arraycopy(bytes, 468, a, 0, 4);
		rank = bytesToInt(a);
	}

	public final int getRank() {
		return rank;
	}

	public final String getDescription() {
		return description;
	}

	public final String getNote() {
		return note;
	}

	public final String getExtra() {
		return extra;
	}

	public final String getSummary() {
		return summary;
	}

	/** Create stream */
	@Override
	public final byte[] toBytes() {
		// 480 = 8-byte header + 472-byte body; offsets are parse offsets plus 8, so rank at 476.
		byte[] b = new byte[392 + 88];
		
		System.arraycopy(this.buildHeader(), 0, b, 0, 8);
		try {
			// 角色
			System.arraycopy(name.getBytes("gb2312"), 0, b, 8, Math.min(name.getBytes(
					"gb2312").length, 20));
			System.arraycopy(description.getBytes("gb2312"), 0, b, 28, Math.min(description.getBytes("gb2312").length, 128));
			System.arraycopy(note.getBytes("gb2312"), 0, b, 156, Math.min(note.getBytes("gb2312").length, 128));
			System.arraycopy(extra.getBytes("gb2312"), 0, b, 284, Math.min(extra.getBytes("gb2312").length, 128));
			System.arraycopy(summary.getBytes("gb2312"), 0, b, 412, Math.min(summary.getBytes("gb2312").length, 64));

		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		System.arraycopy(intToBytes(rank), 0, b, 476, 4);
		
		return b;
	}

	
}
