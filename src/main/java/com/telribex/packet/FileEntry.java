/*
 * Decodes a 24-byte entry (name and size) and builds a 36-byte request around a mode value.
 */
package com.telribex.packet;

import java.io.UnsupportedEncodingException;

public final class FileEntry extends Packet2 {
    private String name;
    private int size;

    public final String getName() {
        return this.name;
    }

    public final void parse(byte[] data) {
        // Input under 24 bytes leaves name and size unchanged. The name is a 20-byte GB2312 field
        // cut at its first zero byte, and the size follows at offset 20.
        if (data.length >= 24) {
            byte[] temp = new byte[20];
            System.arraycopy(data, 0, temp, 0, 20);
            try {
                this.name = new String(trimNull(temp), "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            temp = new byte[4];
            System.arraycopy(data, 20, temp, 0, 4);
            this.size = bytesToInt(temp);
        }
    }

    public final byte[] buildRequest(int mode) {
        byte[] data = new byte[36];
        // No header is set here, so the command and second header word come from an earlier
        // setHeader call, or are zero.
        System.arraycopy(buildHeader(), 0, data, 0, 8);
        System.arraycopy(intToBytes(8), 0, data, 8, 4);
        System.arraycopy(intToBytes(mode), 0, data, 12, 4);
        for (int i = 0; i < 20; i++) {
            data[i + 16] = 0;
        }
        return data;
    }

    public final int getSize() {
        return this.size;
    }
}
