package com.telribex.packet;

/**
 * Detail record: a 20-byte name, three 128-byte text slots, a 64-byte zone slot and an int id, 472
 * bytes in the body.
 */
public final class PlayerDetailPacket extends Packet2 {
	private String name = "";
	private String lightStates = "";
	private String curtainStates = "";
	private String applianceStates = "";
	private String zoneStates = "";
	private int id;

	/** Get name */
	public final String getName() {
		return name;
	}

	public final void setAll(	String name,
								String lightStates,
								String curtainStates,
								String applianceStates,
								String zoneStates,
								int id) {
		this.name = name;
		this.lightStates = lightStates;
		this.curtainStates = curtainStates;
		this.applianceStates = applianceStates;
		this.zoneStates = zoneStates;
		this.id = id;
	}

	/** Parse stream */
	public final void parseBytes(byte[] bytes) {
		// The check matches the last byte read: id ends at 468 + 4 = 472.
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
		// The 128-byte buffer is shared by the light, curtain and appliance states; each copy fills it
		// completely.
		byte[] d = new byte[128];
		System.arraycopy(bytes, 20, d, 0, 128);
		try {
			lightStates = new String(trimNull(d), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		System.arraycopy(bytes, 148, d, 0, 128);
		try {
			curtainStates = new String(trimNull(d), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		System.arraycopy(bytes, 276, d, 0, 128);
		try {
			applianceStates = new String(trimNull(d), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		byte[] f = new byte[64];
		System.arraycopy(bytes, 404, f, 0, 64);
		try {
			zoneStates = new String(trimNull(f), "gb2312");
		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		byte[] a = new byte[4];
		System.arraycopy(bytes, 468, a, 0, 4);
		id = bytesToInt(a);
	}

	public final int getId() {
		return id;
	}

	public final String getLightStates() {
		return lightStates;
	}

	public final String getCurtainStates() {
		return curtainStates;
	}

	public final String getApplianceStates() {
		return applianceStates;
	}

	public final String getZoneStates() {
		return zoneStates;
	}

	/** Create stream */
	@Override
	public final byte[] toBytes() {
		// 480 = 8-byte header + 472-byte body; offsets are parse offsets plus 8, so id at 476.
		byte[] b = new byte[392 + 88];
		
		System.arraycopy(this.buildHeader(), 0, b, 0, 8);
		try {
			// 角色
			System.arraycopy(name.getBytes("gb2312"), 0, b, 8, Math.min(name.getBytes(
					"gb2312").length, 20));
			System.arraycopy(lightStates.getBytes("gb2312"), 0, b, 28, Math.min(lightStates.getBytes("gb2312").length, 128));
			System.arraycopy(curtainStates.getBytes("gb2312"), 0, b, 156, Math.min(curtainStates.getBytes("gb2312").length, 128));
			System.arraycopy(applianceStates.getBytes("gb2312"), 0, b, 284, Math.min(applianceStates.getBytes("gb2312").length, 128));
			System.arraycopy(zoneStates.getBytes("gb2312"), 0, b, 412, Math.min(zoneStates.getBytes("gb2312").length, 64));

		} catch (java.io.UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		System.arraycopy(intToBytes(id), 0, b, 476, 4);
		
		return b;
	}

	
}
