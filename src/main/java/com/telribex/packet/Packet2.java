/*
 * Base of the packets: an 8-byte header of two little-endian ints, then sequence and status for
 * the 16-byte default body. The header holds the command and a second word that the shown
 * setHeader calls set to the matching packet's length. Static helpers convert little-endian ints
 * and shorts and cut NUL-terminated text. Subclasses call setHeader and then buildHeader inside
 * their own serializers.
 */
package com.telribex.packet;

public class Packet2 {
    int command;
    int requestId;
    int sequence;
    int status;

    public static byte[] shortToBytes(short sValue) {
        return new byte[]{(byte) (sValue & 255), (byte) ((sValue >> 8) & 255)};
    }

    // Little-endian 4-byte integer.
    public static int bytesToInt(byte[] data) {
        // Example: {0x10, 0x01, 0x00, 0x00} gives 272. The masks and the unsigned shift keep the
        // sign extension of bytes 0 to 2 out of the higher bits.
        return ((((data[0] & 255) | ((data[1] << 8) & 65280)) | ((data[2] << 24) >>> 8)) | (data[3] << 24));
    }

    public static byte[] intToBytes(int nValue) {
        // Inverse of bytesToInt: 272 becomes {0x10, 0x01, 0x00, 0x00}.
        return new byte[]{(byte) (nValue & 255), (byte) ((nValue >> 8) & 255), (byte) ((nValue >> 16) & 255), (byte) (nValue >> 24)};
    }

    public static int bytesToShort(byte[] data) {
        // The cast keeps only the low 16 bits, so {0xFF, 0xFF} gives -1.
        return (short) ((data[0] & 255) | (data[1] << 8));
    }

    // Copies the bytes before the first zero byte; yields the whole array when there is no zero byte.
    public static byte[] trimNull(byte[] text) {
        int length = 0;
        while (true) {
            if (length >= text.length) {
                break;
            }
            if (text[length] == 0) {
                break;
            }
            length++;
        }
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = text[i];
        }
        return data;
    }

    /**
     * Reads exactly 16 elements and ORs element i in at bit i, so each element should be 0 or 1.
     * For example, {1, 0, 1, 0, ...} gives 5.
     */
    public static short bitsToShort(byte[] bits) {
        short value = 0;
        for (int i = 0; i < 16; i++) {
            value = (short) (value | ((short) (bits[i] << i)));
        }
        return value;
    }

    public final void setHeader(int command, int requestId) {
        this.command = command;
        this.requestId = requestId;
    }

    public final void initRequest(int sid) {
        setHeader(4, 16);
        this.sequence = sid;
        this.status = -1;
    }

    public final byte[] buildHeader() {
        byte[] bytes = new byte[8];
        System.arraycopy(intToBytes(this.command), 0, bytes, 0, 4);
        System.arraycopy(intToBytes(this.requestId), 0, bytes, 4, 4);
        return bytes;
    }

    public byte[] toBytes() {
        byte[] bytes = new byte[16];
        System.arraycopy(buildHeader(), 0, bytes, 0, 8);
        System.arraycopy(intToBytes(this.sequence), 0, bytes, 8, 4);
        System.arraycopy(intToBytes(this.status), 0, bytes, 12, 4);
        return bytes;
    }
}
