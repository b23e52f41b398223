package com.telribex.packet;

/**
 * Backup / restore request of the host, in the 36-byte session layout: header (commandType,
 * commandSubtype), int code 13 at 8, int 1 (backup) or 2 (restore) at 12, 20 empty text bytes
 * from 16.
 */
public final class BackupPacket extends Packet2 {
	public static final int commandType = 3;
	public static final int commandSubtype = 36;

	private static final int backupCode = 13;

	/** Create backup stream */
	public final byte[] encodeBackup() {
		return encode(1);
	}

	/** Create restore stream */
	public final byte[] encodeRestore() {
		return encode(2);
	}

	private byte[] encode(int action) {
		// A new array is all zeros, so bytes 16 to 35 need no write.
		byte[] b = new byte[36];
		// The header must be exactly 8 bytes long here.
		System.arraycopy(this.buildHeader(), 0, b, 0, 8);
		System.arraycopy(intToBytes(backupCode), 0, b, 8, 4);
		System.arraycopy(intToBytes(action), 0, b, 12, 4);
		return b;
	}
}
