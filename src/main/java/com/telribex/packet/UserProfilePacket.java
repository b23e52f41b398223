package com.telribex.packet;

/**
 * Profile record: six 10-byte text slots, days, on/off flags and an int target id.
 */
public final class UserProfilePacket extends Packet2 {
	private String name = "";
	private String nickname = "";
	private String guild = "";
	private String title = "";
	private String region = "";
	private String bio = "";

	private String days = "";
	private String onOffFlags = "";
	private int targetId;

	/** Get name */
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/** Parse stream */
	public final void parseBytes(byte[] bytes) {
		// Body is 80 bytes: six 10-byte slots, days 7 bytes at 60, onOffFlags 6 at 68, targetId int at
		// 76.
		if (bytes.length < 80) {
			return;
		}
		byte[] b = new byte[10];

		System.arraycopy(bytes, 0, b, 0, 10);
		// A leading zero byte means empty; otherwise the slot is decoded up to its first zero.
		if (b[0] == '\0') {
			name = "";
		} else
			name = new String(trimNull(b));

		System.arraycopy(bytes, 10, b, 0, 10);
		if (b[0] == '\0') {
			nickname = "";
		} else
			nickname = new String(trimNull(b));

		System.arraycopy(bytes, 20, b, 0, 10);
		if (b[0] == '\0') {
			guild = "";
		} else
			guild = new String(trimNull(b));

		System.arraycopy(bytes, 30, b, 0, 10);
		if (b[0] == '\0') {
			title = "";
		} else
			title = new String(trimNull(b));

		System.arraycopy(bytes, 40, b, 0, 10);
		if (b[0] == '\0') {
			region = "";
		} else
			region = new String(trimNull(b));

		System.arraycopy(bytes, 50, b, 0, 10);
		if (b[0] == '\0') {
			bio = "";
		} else
			bio = new String(trimNull(b));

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

		System.arraycopy(name.getBytes(), 0, b, 8, Math.min(name.getBytes().length, 10));
		System.arraycopy(nickname.getBytes(), 0, b, 18, Math.min(nickname.getBytes().length, 10));
		System.arraycopy(guild.getBytes(), 0, b, 28, Math.min(guild.getBytes().length, 10));
		System.arraycopy(title.getBytes(), 0, b, 38, Math.min(title.getBytes().length, 10));
		System.arraycopy(region.getBytes(), 0, b, 48, Math.min(region.getBytes().length, 10));
		System.arraycopy(bio.getBytes(), 0, b, 58, Math.min(bio.getBytes().length, 10));
		System.arraycopy(days.getBytes(), 0, b, 68, Math.min(days.getBytes().length, 8));
		System.arraycopy(onOffFlags.getBytes(), 0, b, 76, Math.min(onOffFlags.getBytes().length, 8));
		System.arraycopy(intToBytes(targetId), 0, b, 84, 4);
		return b;
	}

	public final void setTargetId(int i) {
		targetId = i;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setGuild(String guild) {
		this.guild = guild;
	}

	public final String getGuild() {
		return guild;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final String getRegion() {
		return region;
	}

	public final void setBio(String bio) {
		this.bio = bio;
	}

	public final String getBio() {
		return bio;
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
