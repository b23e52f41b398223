/*
 * Converts a team record between a 92-byte body, read by parseBytes, and a 100-byte packet with an
 * 8-byte header, built by toBytes; both use the same offsets, with the writer's shifted by 8.
 */
package com.telribex.packet;

/**
 * Team record: four 21-byte GB2312 text slots then enabled and senior, 92 bytes in the body.
 */
public final class TeamInfoPacket  extends Packet2 {
	private int enabled;
	private int senior;
	
	/**
	 * The four text fields start null, so toBytes needs setAll or parseBytes to run first.
	 */
	private String leader;
	private String name;
	private String password;
	private String created;

	/** Get name */
	public final String getLeader() {
		return leader;
	}

	public final void setAll(	String leader,
								String name,
								String password,
								String created,
								int enabled,
								int senior) {
		this.leader = leader;
		this.name = name;
		this.created = created;
		this.password = password;
		this.enabled = enabled;
		this.senior = senior;
	}


	/** Parse stream */
	public final void parseBytes(byte[] bytes) {
		// A shorter body leaves all six fields unchanged.
		if (bytes.length < 92) {
			return;
		}

		try {
			// 角色
			byte[] b = new byte[30];
			// The buffer is 30 bytes but only its first 21 are ever written, so bytes 21-29 stay
			// zero for every slot, and each copy fully overwrites the first 21.
			System.arraycopy(bytes, 0, b, 0, 21);
			leader = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 21, b, 0, 21);
			name = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 42, b, 0, 21);
			password = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 63, b, 0, 21);
			created = new String(trimNull(b), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		// The ints are read outside the try, so they are set even if decoding the text slots
		// fails.
		byte[] a = new byte[4];
		System.arraycopy(bytes, 84, a, 0, 4);
		enabled = bytesToInt(a);

		System.arraycopy(bytes, 88, a, 0, 4);
		senior = bytesToInt(a);		
	}

	public final int getSenior() {
		return senior;
	}

	public final String getName() {
		return name;
	}

	public final String getPassword() {
		return password;
	}

	public final String getCreated() {
		return created;
	}

	public final int getEnabled() {
		return enabled;
	}

	/** Create stream */
	@Override
	public final byte[] toBytes() {
		byte[] b = new byte[92 + 8];

		System.arraycopy(this.buildHeader(), 0, b, 0, 8);
		try {
			// 角色
			System.arraycopy(leader.getBytes("gb2312"), 0, b, 8, leader.getBytes(
					"gb2312").length);
			System.arraycopy(name.getBytes("gb2312"), 0, b, 29, name
					.getBytes("gb2312").length);
			System.arraycopy(password.getBytes("gb2312"), 0, b, 50, password
					.getBytes("gb2312").length);
			System.arraycopy(created.getBytes("gb2312"), 0, b, 71, created
					.getBytes("gb2312").length);
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		// Text slots sit at 8, 29, 50 and 71, 21 bytes each, so enabled lands at 92 and senior at
		// 96, the last four bytes.
		System.arraycopy(intToBytes(enabled), 0, b, 92, 4);
		System.arraycopy(intToBytes(senior), 0, b, 96, 4);
		return b;
	}

	
}
