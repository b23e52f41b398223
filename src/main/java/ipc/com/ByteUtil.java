package ipc.com;

// Little-endian conversions for the camera's packets, in the byte order of packet/Packet2.
public final class ByteUtil {

	private ByteUtil()
	{
	}

	/** First 4 bytes, little-endian, as an int. */
	public static int toInt(final byte[] data)
	{
		// Needs at least 4 bytes. & 255 stops negative bytes from sign-extending, e.g. {0x78,
		// 0x56, 0x34, 0x12} gives 0x12345678.
		return (data[0] & 255) | ((data[1] & 255) << 8) | ((data[2] & 255) << 16) | ((data[3] & 255) << 24);
	}

	/** First 2 bytes, little-endian, as a short. */
	public static short toShort(final byte[] data)
	{
		return (short) ((data[0] & 255) | ((data[1] & 255) << 8));
	}

	/** 4 bytes, little-endian. */
	public static byte[] toBytes(final int value)
	{
		// Each cast keeps the low 8 bits, e.g. 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	/** 2 bytes, little-endian. */
	public static byte[] toBytes(final short value)
	{
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	/**
	 * Index of the first zero byte in data[from, to); when there is none, to - 1, the last index of
	 * the range, so a copy up to and including the result stays inside it.
	 */
	public static int findTerminator(final byte[] data, final int from, final int to)
	{
		for (int i = from; i < to; i++) {
			if (data[i] == 0) {
				return i;
			}
		}
		// An empty range (to == from) returns from - 1.
		return to - 1;
	}
}
