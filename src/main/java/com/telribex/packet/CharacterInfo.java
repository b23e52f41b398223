/*
 * Holds one record's twenty-two text slots: parseBytes fills them from a received body, setAll
 * replaces all but the spare two, and toBytes writes them behind an 8-byte header from the
 * inherited buildHeader. Parsing and writing use the same slot order, with the writer's offsets
 * shifted by 8, so a parsed record written back keeps each slot at its position. Every text slot
 * is decoded and encoded as GB2312.
 */
package com.telribex.packet;

/**
 * Fixed-layout phone-number record: twenty 20-byte GB2312 text slots followed by two 30-byte slots,
 * 460 bytes in all on the wire after the 8-byte header.
 * slotN is the number on the phone screen's button N; spareSlot1 and spareSlot2 are not shown.
 */
public final class CharacterInfo extends Packet2 {
	private String slot1 = "";
	private String slot11 = "";
	private String slot18 = "";
	private String slot14 = "";
	private String slot3 = "";
	private String slot7 = "";
	private String slot15 = "";
	private String slot16 = "";
	private String spareSlot1 = "";
	private String slot17 = "";
	private String slot9 = "";
	private String slot13 = "";
	private String slot10 = "";
	private String spareSlot2 = "";
	private String slot12 = "";
	private String slot6 = "";
	private String slot4 = "";
	private String slot5 = "";
	private String slot2 = "";
	/**
	 * slot19 and slot20 start null, unlike the other slots, so toBytes throws a
	 * NullPointerException until setAll or parseBytes has given them values.
	 */
	private String slot19;
	private String slot20;
	private String slot8 = "";

	/** Get slot1 */
	public final String getSlot1() {
		return slot1;
	}

	/**
	 * Sets every field except spareSlot1 and spareSlot2, which keep their previous or parsed
	 * values; the parameter order differs from both the field order and the wire order.
	 */
	public final void setAll(String slot1, String slot2, String slot3, String slot4, String slot5,
			String slot6, String slot7, String slot8,
			String slot9, String slot10, String slot11, String slot12,
			String slot13, String slot14, String slot15, String slot16,
			String slot17, String slot18, String slot19,
			String slot20) {
		// Arguments are stored without checks; a null passed here makes toBytes throw when it
		// calls getBytes on that slot.
		this.slot1 = slot1;
		this.slot2 = slot2;
		this.slot3 = slot3;
		this.slot4 = slot4;
		this.slot5 = slot5;
		this.slot6 = slot6;
		this.slot7 = slot7;
		this.slot8 = slot8;
		this.slot9 = slot9;
		this.slot10 = slot10;
		this.slot11 = slot11;
		this.slot12 = slot12;
		this.slot13 = slot13;
		this.slot14 = slot14;
		this.slot15 = slot15;
		// slot18, slot17 and slot16 are assigned in reverse order; each is a separate field, so
		// the order has no effect.
		this.slot18 = slot18;
		this.slot17 = slot17;
		this.slot16 = slot16;
		this.slot19 = slot19;
		this.slot20 = slot20;
	}

	/** Parse stream */
	public final void parseBytes(byte[] bytes) {
		// Fields are replaced only when the whole 460-byte body is present; a shorter array
		// returns with every field unchanged, and bytes past 460 are ignored.
		if (bytes.length < 460) {
			return;
		}
		try {
			// One 20-byte buffer serves all twenty 20-byte slots; every copy overwrites all 20
			// bytes, so no bytes from the previous slot reach the next decode.
			byte[] b = new byte[20];

			// 角色
			System.arraycopy(bytes, 0, b, 0, 20);
			// Offsets are the wire index times 20: slot1-slot5 at 0-80, slot11-slot15 at 100-180,
			// slot6-slot10 at 200-280, slot16-slot18 at 300-340, spareSlot1 and spareSlot2 at 360, 380.
			slot1 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 20, b, 0, 20);
			slot2 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 40, b, 0, 20);
			slot3 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 60, b, 0, 20);
			slot4 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 80, b, 0, 20);
			slot5 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 100, b, 0, 20);
			slot11 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 120, b, 0, 20);
			slot12 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 140, b, 0, 20);
			slot13 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 160, b, 0, 20);
			slot14 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 180, b, 0, 20);
			slot15 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 200, b, 0, 20);
			slot6 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 220, b, 0, 20);
			slot7 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 240, b, 0, 20);
			slot8 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 260, b, 0, 20);
			slot9 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 280, b, 0, 20);
			slot10 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 300, b, 0, 20);
			slot16 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 320, b, 0, 20);
			slot17 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 340, b, 0, 20);
			slot18 = new String(trimNull(b), "gb2312");

			// spareSlot1 and spareSlot2 are read here and written back by toBytes, and setAll
			// leaves them alone, so their values survive a parse, setAll and toBytes sequence.
			System.arraycopy(bytes, 360, b, 0, 20);
			spareSlot1 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 380, b, 0, 20);
			spareSlot2 = new String(trimNull(b), "gb2312");

			// 文字和令牌

			b = new byte[30];
			// A fresh 30-byte buffer is needed because the last two slots are wider; bytes 400-429
			// go to slot19 and 430-459 to slot20, the last byte the length check covers.
			System.arraycopy(bytes, 400, b, 0, 30);
			slot19 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 430, b, 0, 30);
			slot20 = new String(trimNull(b), "gb2312");

		} catch (java.io.UnsupportedEncodingException ex) {
			// A single try surrounds every decode, so if the charset is unavailable the first
			// decode throws, every field keeps its previous value, and the error is only printed.
			ex.printStackTrace();
		}
	}

	public final String getSlot2() {
		return slot2;
	}

	public final String getSlot3() {
		return slot3;
	}

	public final String getSlot4() {
		return slot4;
	}

	public final String getSlot5() {
		return slot5;
	}

	/** Create stream */
	@Override
	public final byte[] toBytes() {
		// 8-byte header plus 460-byte body is 468 bytes; each write offset is its parse offset
		// plus 8, so slot1 goes at 8 and slot20 at 438.
		byte[] b = new byte[452 + 16];

		// Bytes the copies below do not reach stay zero from allocation, which pads each slot
		// after its text; for example slot1 "123" fills bytes 8-10 and leaves 11-27 zero.
		System.arraycopy(this.buildHeader(), 0, b, 0, 8);

		try {
			// 角色
			System.arraycopy(slot1.getBytes("gb2312"), 0, b, 8, slot1.getBytes(
					"gb2312").length);

			System.arraycopy(slot2.getBytes("gb2312"), 0, b, 28, slot2
					.getBytes("gb2312").length);

			System.arraycopy(slot3.getBytes("gb2312"), 0, b, 48, slot3
					.getBytes("gb2312").length);

			System.arraycopy(slot4.getBytes("gb2312"), 0, b, 68, slot4
					.getBytes("gb2312").length);

			System.arraycopy(slot5.getBytes("gb2312"), 0, b, 88, slot5
					.getBytes("gb2312").length);

			// slot11 goes at 108 = 100 + 8, the same wire position parseBytes reads it from, so
			// the slot numbers jump here just as they do there.
			System.arraycopy(slot11.getBytes("gb2312"), 0, b, 108, slot11
					.getBytes("gb2312").length);

			System.arraycopy(slot12.getBytes("gb2312"), 0, b, 128, slot12
					.getBytes("gb2312").length);

			System.arraycopy(slot13.getBytes("gb2312"), 0, b, 148, slot13
					.getBytes("gb2312").length);

			System.arraycopy(slot14.getBytes("gb2312"), 0, b, 168, slot14
					.getBytes("gb2312").length);

			System.arraycopy(slot15.getBytes("gb2312"), 0, b, 188, slot15
					.getBytes("gb2312").length);

			System.arraycopy(slot6.getBytes("gb2312"), 0, b, 208, slot6
					.getBytes("gb2312").length);

			System.arraycopy(slot7.getBytes("gb2312"), 0, b, 228, slot7
					.getBytes("gb2312").length);

			System.arraycopy(slot8.getBytes("gb2312"), 0, b, 248, slot8
					.getBytes("gb2312").length);

			System.arraycopy(slot9.getBytes("gb2312"), 0, b, 268, slot9
					.getBytes("gb2312").length);

			System.arraycopy(slot10.getBytes("gb2312"), 0, b, 288, slot10
					.getBytes("gb2312").length);

			System.arraycopy(slot16.getBytes("gb2312"), 0, b, 308, slot16
					.getBytes("gb2312").length);

			System.arraycopy(slot17.getBytes("gb2312"), 0, b, 328, slot17
					.getBytes("gb2312").length);

			System.arraycopy(slot18.getBytes("gb2312"), 0, b, 348, slot18
					.getBytes("gb2312").length);

			System.arraycopy(spareSlot1.getBytes("gb2312"), 0, b, 368, spareSlot1
					.getBytes("gb2312").length);

			System.arraycopy(spareSlot2.getBytes("gb2312"), 0, b, 388, spareSlot2
					.getBytes("gb2312").length);

			// 文字和令牌
			System.arraycopy(slot19.getBytes("gb2312"), 0, b, 408, slot19
					.getBytes("gb2312").length);
			// slot20 occupies the last 30 bytes of the 468-byte array, 438-467.
			System.arraycopy(slot20.getBytes("gb2312"), 0, b, 438, slot20
					.getBytes("gb2312").length);

		} catch (java.io.UnsupportedEncodingException ex) {
			// On an encoding failure the error is printed and the array is still returned, holding
			// the header and any slots copied before the failure.
			ex.printStackTrace();
		}
		return b;
	}

	public final String getSlot11() {
		return slot11;
	}

	public final String getSlot12() {
		return slot12;
	}

	public final String getSlot13() {
		return slot13;
	}

	public final String getSlot14() {
		return slot14;
	}

	public final String getSlot15() {
		return slot15;
	}

	public final String getSlot6() {
		return slot6;
	}

	public final String getSlot7() {
		return slot7;
	}

	public final String getSlot8() {
		return slot8;
	}

	public final String getSlot9() {
		return slot9;
	}

	public final String getSlot10() {
		return slot10;
	}

	public final String getSlot18() {
		return slot18;
	}

	public final String getSlot17() {
		return slot17;
	}

	public final String getSlot16() {
		return slot16;
	}

	public final String getSpareSlot1() {
		return spareSlot1;
	}

	public final String getSpareSlot2() {
		return spareSlot2;
	}

	public final String getSlot19() {
		return slot19;
	}

	public final String getSlot20() {
		return slot20;
	}

	
}
