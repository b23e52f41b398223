/*
 * Decodes a 160-byte server description reply into a name, an address, a description text and a
 * status byte. Input under 160 bytes leaves each field at its empty string or zero.
 */
package com.telribex.packet;

import java.io.UnsupportedEncodingException;

public final class ServerInfo extends Packet2 {
    private String serverAddress = "";
    private String description = "";
    private String serverName = "";
    private byte status2;

    public final String getServerName() {
        return this.serverName;
    }

    public final void parse(byte[] data) {
        if (data.length >= 160) {
            byte[] temp = new byte[20];
            System.arraycopy(data, 0, temp, 0, 20);
            try {
                this.serverName = new String(trimNull(temp), "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Reuses the 20-byte buffer. This copy overwrites all 20 bytes, so the address carries
            // nothing over from the name.
            System.arraycopy(data, 20, temp, 0, 20);
            try {
                this.serverAddress = new String(trimNull(temp), "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The description spans offsets 40..158, 119 bytes, which leaves byte 159 for the
            // status.
            temp = new byte[119];
            System.arraycopy(data, 40, temp, 0, 119);
            try {
                this.description = new String(trimNull(temp), "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            this.status2 = data[159];
        }
    }

    public final String getServerAddress() {
        return this.serverAddress;
    }

    public final String getDescription() {
        return this.description;
    }

    public final byte getStatus() {
        return this.status2;
    }
}
