package com.telribex.packet;

/**
 * Fixed-layout character record: twenty 20-byte GB2312 text slots followed by two 30-byte slots,
 * 460 bytes in all on the wire after the 8-byte header.
 */
public final class CharacterInfo extends Packet2 {
	private String name = "";
	private String father = "";
	private String ally = "";
	private String friend = "";
	private String guild = "";
	private String region = "";
	private String rival = "";
	private String teacher = "";
	private String disciple = "";
	private String enemy = "";
	private String mood = "";
	private String spouse = "";
	private String note = "";
	private String mentor = "";
	private String mother = "";
	private String map = "";
	private String race = "";
	private String career = "";
	private String title = "";
	private String serverKey;
	private String token;
	private String status3 = "";

	/** Get name */
	public final String getName() {
		return name;
	}

	/**
	 * Sets every field except disciple and mentor, which keep their previous or parsed values; the
	 * parameter order differs from both the field order and the wire order.
	 */
	public final void setAll(String name, String title, String guild, String race, String career,
			String map, String region, String status,
			String mood, String note, String father, String mother,
			String spouse, String friend, String rival, String teacher,
			String enemy, String ally, String serverKey,
			String token) {
		this.name = name;
		this.title = title;
		this.guild = guild;
		this.race = race;
		this.career = career;
		this.map = map;
		this.region = region;
		this.status3 = status;
		this.mood = mood;
		this.note = note;
		this.father = father;
		this.mother = mother;
		this.spouse = spouse;
		this.friend = friend;
		this.rival = rival;
		this.ally = ally;
		this.enemy = enemy;
		this.teacher = teacher;
		this.serverKey = serverKey;
		this.token = token;
	}

	/** Parse stream */
	public final void parseBytes(byte[] bytes) {
		// Input shorter than the full 460-byte body is ignored and every field keeps its previous
		// value; nothing is partially parsed.
		if (bytes.length < 460) {
			return;
		}
		try {
			// One scratch buffer is reused for all 20-byte slots; each copy overwrites all 20
			// bytes, so no stale tail carries over between fields.
			byte[] b = new byte[20];

			// 角色
			System.arraycopy(bytes, 0, b, 0, 20);
			// Slot offsets are index times 20: name 0, title 20, guild 40, and so on up to mentor
			// at 380.
			name = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 20, b, 0, 20);
			title = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 40, b, 0, 20);
			guild = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 60, b, 0, 20);
			race = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 80, b, 0, 20);
			career = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 100, b, 0, 20);
			father = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 120, b, 0, 20);
			mother = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 140, b, 0, 20);
			spouse = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 160, b, 0, 20);
			friend = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 180, b, 0, 20);
			rival = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 200, b, 0, 20);
			map = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 220, b, 0, 20);
			region = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 240, b, 0, 20);
			status3 = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 260, b, 0, 20);
			mood = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 280, b, 0, 20);
			note = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 300, b, 0, 20);
			teacher = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 320, b, 0, 20);
			enemy = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 340, b, 0, 20);
			ally = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 360, b, 0, 20);
			disciple = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 380, b, 0, 20);
			mentor = new String(trimNull(b), "gb2312");

			// 文字和令牌

			b = new byte[30];
			// The last two slots are 30 bytes wide: 400 to 429 and 430 to 459, ending at exactly
			// 460.
			System.arraycopy(bytes, 400, b, 0, 30);
			serverKey = new String(trimNull(b), "gb2312");

			System.arraycopy(bytes, 430, b, 0, 30);
			token = new String(trimNull(b), "gb2312");

		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
	}

	public final String getTitle() {
		return title;
	}

	public final String getGuild() {
		return guild;
	}

	public final String getRace() {
		return race;
	}

	public final String getCareer() {
		return career;
	}

	/** Create stream */
	@Override
	public final byte[] toBytes() {
		// 8-byte header plus 460-byte body is 468 bytes; each write offset is its parse offset
		// plus 8, so name goes at 8 and token at 438.
		byte[] b = new byte[452 + 16];

		System.arraycopy(this.buildHeader(), 0, b, 0, 8);

		try {
			// 角色
			System.arraycopy(name.getBytes("gb2312"), 0, b, 8, name.getBytes(
					"gb2312").length);

			System.arraycopy(title.getBytes("gb2312"), 0, b, 28, title
					.getBytes("gb2312").length);

			System.arraycopy(guild.getBytes("gb2312"), 0, b, 48, guild
					.getBytes("gb2312").length);

			System.arraycopy(race.getBytes("gb2312"), 0, b, 68, race
					.getBytes("gb2312").length);

			System.arraycopy(career.getBytes("gb2312"), 0, b, 88, career
					.getBytes("gb2312").length);

			System.arraycopy(father.getBytes("gb2312"), 0, b, 108, father
					.getBytes("gb2312").length);

			System.arraycopy(mother.getBytes("gb2312"), 0, b, 128, mother
					.getBytes("gb2312").length);

			System.arraycopy(spouse.getBytes("gb2312"), 0, b, 148, spouse
					.getBytes("gb2312").length);

			System.arraycopy(friend.getBytes("gb2312"), 0, b, 168, friend
					.getBytes("gb2312").length);

			System.arraycopy(rival.getBytes("gb2312"), 0, b, 188, rival
					.getBytes("gb2312").length);

			System.arraycopy(map.getBytes("gb2312"), 0, b, 208, map
					.getBytes("gb2312").length);

			System.arraycopy(region.getBytes("gb2312"), 0, b, 228, region
					.getBytes("gb2312").length);

			System.arraycopy(status3.getBytes("gb2312"), 0, b, 248, status3
					.getBytes("gb2312").length);

			System.arraycopy(mood.getBytes("gb2312"), 0, b, 268, mood
					.getBytes("gb2312").length);

			System.arraycopy(note.getBytes("gb2312"), 0, b, 288, note
					.getBytes("gb2312").length);

			System.arraycopy(teacher.getBytes("gb2312"), 0, b, 308, teacher
					.getBytes("gb2312").length);

			System.arraycopy(enemy.getBytes("gb2312"), 0, b, 328, enemy
					.getBytes("gb2312").length);

			System.arraycopy(ally.getBytes("gb2312"), 0, b, 348, ally
					.getBytes("gb2312").length);

			System.arraycopy(disciple.getBytes("gb2312"), 0, b, 368, disciple
					.getBytes("gb2312").length);

			System.arraycopy(mentor.getBytes("gb2312"), 0, b, 388, mentor
					.getBytes("gb2312").length);

			// 文字和令牌
			System.arraycopy(serverKey.getBytes("gb2312"), 0, b, 408, serverKey
					.getBytes("gb2312").length);
			System.arraycopy(token.getBytes("gb2312"), 0, b, 438, token
					.getBytes("gb2312").length);

		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return b;
	}

	public final String getFather() {
		return father;
	}

	public final String getMother() {
		return mother;
	}

	public final String getSpouse() {
		return spouse;
	}

	public final String getFriend() {
		return friend;
	}

	public final String getRival() {
		return rival;
	}

	public final String getMap() {
		return map;
	}

	public final String getRegion() {
		return region;
	}

	public final String getStatus() {
		return status3;
	}

	public final String getMood() {
		return mood;
	}

	public final String getNote() {
		return note;
	}

	public final String getAlly() {
		return ally;
	}

	public final String getEnemy() {
		return enemy;
	}

	public final String getTeacher() {
		return teacher;
	}

	public final String getDisciple() {
		return disciple;
	}

	public final String getMentor() {
		return mentor;
	}

	public final String getServerKey() {
		return serverKey;
	}

	public final String getToken() {
		return token;
	}

	
}
