package com.telribex.packet;

/**
 * Profile parsing reads only the first 4 bytes of each 10-byte text slot, while toBytes writes the
 * whole string.
 */
public final class UserProfilePacket extends Packet2 {
	private String name = "";
	private String nickname = "";
	private String guild = "";
	private String title = "";
	private String region = "";
	private String bio = "";

	private String motto = "";
	private String avatar = "";
	private int userId;

	/** Get name */
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/** Parse stream */
	public final void parseBytes(byte[] bytes) {
		// Body is 80 bytes: six 10-byte slots, motto 7 bytes at 60, avatar 6 at 68, userId int at
		// 76.
		if (bytes.length < 80) {
			return;
		}
		byte[] b = new byte[4];

		System.arraycopy(bytes, 0, b, 0, 4);
		// A leading zero byte means empty; otherwise all 4 bytes are decoded, including any
		// trailing zeros as characters.
		if (b[0] == '\0') {
			name = "";
		} else
			name = new String(b);

		System.arraycopy(bytes, 10, b, 0, 4);
		if (b[0] == '\0') {
			nickname = "";
		} else
			nickname = new String(b);

		System.arraycopy(bytes, 20, b, 0, 4);
		if (b[0] == '\0') {
			guild = "";
		} else
			guild = new String(b);

		System.arraycopy(bytes, 30, b, 0, 4);
		if (b[0] == '\0') {
			title = "";
		} else
			title = new String(b);

		System.arraycopy(bytes, 40, b, 0, 4);
		if (b[0] == '\0') {
			region = "";
		} else
			region = new String(b);

		System.arraycopy(bytes, 50, b, 0, 4);
		if (b[0] == '\0') {
			bio = "";
		} else
			bio = new String(b);

		// Motto and avatar are decoded without null trimming, so padding zeros stay in the string.
		b = new byte[7];
		System.arraycopy(bytes, 60, b, 0, 7);
		motto = new String(b);

		b = new byte[6];
		System.arraycopy(bytes, 68, b, 0, 6);
		avatar = new String(b);

		b = new byte[4];
		System.arraycopy(bytes, 76, b, 0, 4);
		userId = bytesToInt(b);
	}

	/** Create stream */
	@Override
	public final byte[] toBytes() {
		// 88 = 8-byte header + 80-byte body; slot offsets shift by 8, so userId at 84.
		byte[] b = new byte[80 + 8];

		System.arraycopy(this.buildHeader(), 0, b, 0, 8);

		// Copy length is the char count in the platform charset with no limit against the 10-byte
		// slot width.
		System.arraycopy(name.getBytes(), 0, b, 8, name.length());
		System.arraycopy(nickname.getBytes(), 0, b, 18, nickname.length());
		System.arraycopy(guild.getBytes(), 0, b, 28, guild.length());
		System.arraycopy(title.getBytes(), 0, b, 38, title.length());
		System.arraycopy(region.getBytes(), 0, b, 48, region.length());
		System.arraycopy(bio.getBytes(), 0, b, 58, bio.length());
		System.arraycopy(motto.getBytes(), 0, b, 68, motto.length());
		System.arraycopy(avatar.getBytes(), 0, b, 76, avatar.length());
		System.arraycopy(intToBytes(userId), 0, b, 84, 4);
		return b;
	}

	public final void setUserId(int i) {
		userId = i;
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

	public final String getMotto() {
		return motto;
	}

	public final void setMotto(String motto) {
		this.motto = motto;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final int getUserId() {
		return userId;
	}	
}
