package com.telribex.packet;

/**
 * Team record: four 21-byte GB2312 text slots then teamId and teamLevel, 92 bytes in the body.
 */
public final class TeamInfoPacket  extends Packet2 {
	private int teamId;
	private int teamLevel;
	
	private String leader;
	private String deputy;
	private String member;
	private String motto;

	/** Get name */
	public final String getLeader() {
		return leader;
	}

	/**
	 * Strings default to null, so toBytes throws unless setAll or parseBytes ran first.
	 */
	public final void setAll(	String leader,
								String deputy,
								String member,
								String motto,
								int teamId,
								int teamLevel) {
		this.leader = leader;
		this.deputy = deputy;
		this.motto = motto;
		this.member = member;
		this.teamId = teamId;
		this.teamLevel = teamLevel;
	}


	/** Parse stream */
	public final void parseBytes(byte[] bytes) {
		if (bytes.length < 92) {
			return;
		}

		try {
			// 角色
			byte[] b = new byte[30];
			// Slot offsets step by 21: 0, 21, 42, 63, ending at 84 where the ints begin.
			System.arraycopy(bytes, 0, b, 0, 21);
			leader = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 21, b, 0, 21);
			deputy = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 42, b, 0, 21);
			member = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 63, b, 0, 21);
			motto = new String(trimNull(b), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		byte[] a = new byte[4];
		System.arraycopy(bytes, 84, a, 0, 4);
		teamId = bytesToInt(a);

		System.arraycopy(bytes, 88, a, 0, 4);
		teamLevel = bytesToInt(a);		
	}

	public final int getTeamLevel() {
		return teamLevel;
	}

	public final String getDeputy() {
		return deputy;
	}

	public final String getMember() {
		return member;
	}

	public final String getMotto() {
		return motto;
	}

	public final int getTeamId() {
		return teamId;
	}

	/** Create stream */
	@Override
	public final byte[] toBytes() {
		// 100 = 8-byte header + 92-byte body; text slots at 8, 29, 50, 71 and ints at 92 and 96.
		byte[] b = new byte[92 + 8];

		System.arraycopy(this.buildHeader(), 0, b, 0, 8);
		try {
			// 角色
			System.arraycopy(leader.getBytes("gb2312"), 0, b, 8, leader.getBytes(
					"gb2312").length);
			System.arraycopy(deputy.getBytes("gb2312"), 0, b, 29, deputy
					.getBytes("gb2312").length);
			System.arraycopy(member.getBytes("gb2312"), 0, b, 50, member
					.getBytes("gb2312").length);
			System.arraycopy(motto.getBytes("gb2312"), 0, b, 71, motto
					.getBytes("gb2312").length);
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		System.arraycopy(intToBytes(teamId), 0, b, 92, 4);
		System.arraycopy(intToBytes(teamLevel), 0, b, 96, 4);
		return b;
	}

	
}
