/*
 * Converts a timer record between an 80-byte body and an 88-byte packet whose first 8 bytes come
 * from buildHeader; parseBytes fills the fields, the setters change them and toBytes writes them
 * back. Unlike the other records, its text is decoded and encoded with the platform default
 * charset rather than GB2312.
 */
package com.telribex.packet;

/**
 * Timer record: six 10-byte "HHmm" time slots (time1-time6), days, on/off flags and an int target id.
 */
public final class UserProfilePacket extends Packet2 {
	private String time1 = "";
	private String time2 = "";
	private String time3 = "";
	private String time4 = "";
	private String time5 = "";
	private String time6 = "";

	private String days = "";
	private String onOffFlags = "";
	private int targetId;

	/** Get time1 */
	public final String getTime1() {
		return time1;
	}

	public final void setTime1(String time1) {
		this.time1 = time1;
	}

	/** Parse stream */
	public final void parseBytes(byte[] bytes) {
		// Body is 80 bytes: six 10-byte slots, days 7 bytes at 60, onOffFlags 6 at 68, targetId int at
		// 76.
		if (bytes.length < 80) {
			// Fields keep their earlier values when fewer than 80 bytes arrive.
			return;
		}
		// The 10-byte buffer is reused for all six time slots; each copy fills it completely, so
		// no earlier slot's bytes remain.
		byte[] b = new byte[10];

		System.arraycopy(bytes, 0, b, 0, 10);
		// A leading zero byte means empty; otherwise the slot is decoded up to its first zero.
		if (b[0] == '\0') {
			time1 = "";
		} else
			time1 = new String(trimNull(b));

		System.arraycopy(bytes, 10, b, 0, 10);
		if (b[0] == '\0') {
			time2 = "";
		} else
			time2 = new String(trimNull(b));

		System.arraycopy(bytes, 20, b, 0, 10);
		if (b[0] == '\0') {
			time3 = "";
		} else
			time3 = new String(trimNull(b));

		System.arraycopy(bytes, 30, b, 0, 10);
		if (b[0] == '\0') {
			time4 = "";
		} else
			time4 = new String(trimNull(b));

		System.arraycopy(bytes, 40, b, 0, 10);
		if (b[0] == '\0') {
			time5 = "";
		} else
			time5 = new String(trimNull(b));

		System.arraycopy(bytes, 50, b, 0, 10);
		if (b[0] == '\0') {
			time6 = "";
		} else
			time6 = new String(trimNull(b));

		// days (bytes 60-66) and onOffFlags (68-73) skip the leading-zero check the time slots
		// use, and bytes 67, 74 and 75 are not read.
		b = new byte[7];
		System.arraycopy(bytes, 60, b, 0, 7);
		days = new String(trimNull(b));

		b = new byte[6];
		System.arraycopy(bytes, 68, b, 0, 6);
		onOffFlags = new String(trimNull(b));

		b = new byte[4];
		System.arraycopy(bytes, 76, b, 0, 4);
		targetId = bytesToInt(b);
	}

	/** Create stream */
	@Override
	public final byte[] toBytes() {
		// 88 = 8-byte header + 80-byte body; slot offsets shift by 8, so targetId at 84.
		byte[] b = new byte[80 + 8];

		System.arraycopy(this.buildHeader(), 0, b, 0, 8);

		// Each time slot is cut to 10 bytes and the rest stays zero; for example "0730" fills
		// bytes 8-11 and leaves 12-17 zero.
		System.arraycopy(time1.getBytes(), 0, b, 8, Math.min(time1.getBytes().length, 10));
		System.arraycopy(time2.getBytes(), 0, b, 18, Math.min(time2.getBytes().length, 10));
		System.arraycopy(time3.getBytes(), 0, b, 28, Math.min(time3.getBytes().length, 10));
		System.arraycopy(time4.getBytes(), 0, b, 38, Math.min(time4.getBytes().length, 10));
		System.arraycopy(time5.getBytes(), 0, b, 48, Math.min(time5.getBytes().length, 10));
		System.arraycopy(time6.getBytes(), 0, b, 58, Math.min(time6.getBytes().length, 10));
		// days and onOffFlags may take up to 8 bytes here (68-75 and 76-83), more than the 7 and 6
		// parseBytes reads, so a days value of 8 bytes comes back with 7 after a parse.
		System.arraycopy(days.getBytes(), 0, b, 68, Math.min(days.getBytes().length, 8));
		System.arraycopy(onOffFlags.getBytes(), 0, b, 76, Math.min(onOffFlags.getBytes().length, 8));
		System.arraycopy(intToBytes(targetId), 0, b, 84, 4);
		return b;
	}

	public final void setTargetId(int i) {
		targetId = i;
	}

	public final void setTime2(String time2) {
		this.time2 = time2;
	}

	public final String getTime2() {
		return time2;
	}

	public final void setTime3(String time3) {
		this.time3 = time3;
	}

	public final String getTime3() {
		return time3;
	}

	public final void setTime4(String time4) {
		this.time4 = time4;
	}

	public final String getTime4() {
		return time4;
	}

	public final void setTime5(String time5) {
		this.time5 = time5;
	}

	public final String getTime5() {
		return time5;
	}

	public final void setTime6(String time6) {
		this.time6 = time6;
	}

	public final String getTime6() {
		return time6;
	}

	public final String getDays() {
		return days;
	}

	public final void setDays(String days) {
		this.days = days;
	}

	public final void setOnOffFlags(String onOffFlags) {
		this.onOffFlags = onOffFlags;
	}

	public final String getOnOffFlags() {
		return onOffFlags;
	}

	public final int getTargetId() {
		return targetId;
	}	
}
