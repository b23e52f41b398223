package ipc.com;

// Fixed 48-byte header: signature, 24-byte payload text, four shorts and three ints.
public final class PacketHeader {
	public int signature;
	public String payload;
	public short channel;
	public short priority;
	public short status;
	public short retries;
	public int sequence;
	public int timestamp;
	public int checksum;

	public PacketHeader()
	{
		this.reset();
	}

	public final void reset()
	{
		this.signature = 305837688;
		this.payload = "";
		this.channel = 0;
		this.priority = 0;
		this.status = 0;
		this.retries = 0;
		this.sequence = 0;
		this.timestamp = 0;
		this.checksum = -2022911199;
	}

	public final void parse(final byte[] data)
	{
		// Input shorter than 48 bytes is ignored and leaves every field as it was, not reset.
		if (data.length < 48) {
			return;
		}

		int pos = 0;
		byte[] buffer = new byte[4];

		System.arraycopy(data, 0, buffer, 0, 4);
		this.signature = ByteUtil.toInt(buffer);

		// A result of 4 means the payload area starts with its terminator, so the payload is
		// empty.
		int term = ByteUtil.findTerminator(data, 4, 28);

		if (term != 4) {
			// The copy runs from offset 4 up to the terminator, or through offset 27 when the
			// payload fills all 24 bytes: a terminator at 9 gives 5 bytes.
			byte[] payloadBytes = new byte[((term - 4) + (data[term] == 0 ? 0 : 1))];
			System.arraycopy(data, 4, payloadBytes, 0, payloadBytes.length);
			this.payload = new String(payloadBytes);
		} else {
			this.payload = "";
		}

		// The 4-byte buffer is reused for the 2-byte fields as well.
		pos = 28;
		System.arraycopy(data, pos, buffer, 0, 2);
		this.channel = ByteUtil.toShort(buffer);

		pos += 2;
		System.arraycopy(data, pos, buffer, 0, 2);
		this.priority = ByteUtil.toShort(buffer);

		pos += 2;
		System.arraycopy(data, pos, buffer, 0, 2);
		this.status = ByteUtil.toShort(buffer);

		pos += 2;
		System.arraycopy(data, pos, buffer, 0, 2);
		this.retries = ByteUtil.toShort(buffer);

		pos += 2;
		System.arraycopy(data, pos, buffer, 0, 4);
		this.sequence = ByteUtil.toInt(buffer);

		pos += 4;
		System.arraycopy(data, pos, buffer, 0, 4);
		this.timestamp = ByteUtil.toInt(buffer);

		pos += 4;
		System.arraycopy(data, pos, buffer, 0, 4);
		this.checksum = ByteUtil.toInt(buffer);
	}

	public final byte[] toBytes()
	{
		byte[] data = new byte[48];

		int pos = 0;
		System.arraycopy(ByteUtil.toBytes(this.signature), 0, data, pos, 4);

		pos += 4;
		// The payload's bytes beyond 24 are cut; unused payload bytes stay zero.
		System.arraycopy(this.payload.getBytes(), 0, data, pos, Math.min(this.payload.getBytes().length, 24));

		// Skip the whole 24-byte payload area, whatever the payload length.
		pos += 24;
		System.arraycopy(ByteUtil.toBytes(this.channel), 0, data, pos, 2);

		pos += 2;
		System.arraycopy(ByteUtil.toBytes(this.priority), 0, data, pos, 2);

		pos += 2;
		System.arraycopy(ByteUtil.toBytes(this.status), 0, data, pos, 2);

		pos += 2;
		System.arraycopy(ByteUtil.toBytes(this.retries), 0, data, pos, 2);

		pos += 2;
		System.arraycopy(ByteUtil.toBytes(this.sequence), 0, data, pos, 4);

		pos += 4;
		System.arraycopy(ByteUtil.toBytes(this.timestamp), 0, data, pos, 4);

		pos += 4;
		System.arraycopy(ByteUtil.toBytes(this.checksum), 0, data, pos, 4);

		return data;
	}
}
