/*
 * Maps a device record between its 136-byte reply form and a 144-byte outgoing form, and builds a
 * 32-byte digest request. parse fills the fields from a reply, while setFields and setRange set
 * them for sending. toBytes or buildDigestRequest then serializes them.
 */
package com.telribex.packet;

import java.io.UnsupportedEncodingException;

public final class FileRecord extends Packet2 {
    private byte flag;
    private int id;
    private int code;
    private int recordNo;
    private String digest = "";
    private String roomId = "";
    private String deviceName = "";
    private String camera = "";
    private int type;

    public final int getRecordNo() {
        return this.recordNo;
    }

    public final void setFields(String roomId, int type, String deviceName, String digest, String camera, int id) {
        this.roomId = roomId;
        this.type = type;
        this.deviceName = deviceName;
        this.digest = digest;
        this.camera = camera;
        this.id = id;
    }

    public final void parse(byte[] data) {
        // Reply layout: record number 0..3, room id 4..54, flag 55, type 56..59, device name
        // 60..79, digest 80..99, camera 100..129, id 132..135. Input under 136 bytes leaves all
        // fields unchanged.
        if (data.length >= 136) {
            byte[] temp = new byte[4];
            System.arraycopy(data, 0, temp, 0, 4);
            this.recordNo = bytesToInt(temp);
            temp = new byte[51];
            System.arraycopy(data, 4, temp, 0, 51);
            try {
                this.roomId = new String(trimNull(temp), "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            this.flag = data[55];
            temp = new byte[4];
            System.arraycopy(data, 56, temp, 0, 4);
            this.type = bytesToInt(temp);
            temp = new byte[20];
            System.arraycopy(data, 60, temp, 0, 20);
            try {
                this.deviceName = new String(trimNull(temp), "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // temp is still the 20-byte array from the device name, and this copy overwrites all
            // of it, so no name bytes carry into the digest.
            System.arraycopy(data, 80, temp, 0, 20);
            try {
                this.digest = new String(trimNull(temp), "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            temp = new byte[30];
            System.arraycopy(data, 100, temp, 0, 30);
            try {
                this.camera = new String(trimNull(temp), "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            temp = new byte[4];
            System.arraycopy(data, 132, temp, 0, 4);
            this.id = bytesToInt(temp);
        }
    }

    public final String getRoomId() {
        return this.roomId;
    }

    public final void setRange(int code, int deviceId) {
        // Header command 1 with 32, the size buildDigestRequest produces. code and deviceId fill
        // that request's last two words.
        setHeader(1, 32);
        this.code = code;
        this.id = deviceId;
    }

    public final byte getFlag() {
        return this.flag;
    }

    public final int getType() {
        return this.type;
    }

    public final String getDeviceName() {
        return this.deviceName;
    }

    @Override
    public final byte[] toBytes() {
        // Each slot is the reply offset plus 8, e.g. flag 55 becomes 63 and id 132 becomes 140.
        byte[] data = new byte[144];
        System.arraycopy(buildHeader(), 0, data, 0, 8);
        System.arraycopy(intToBytes(this.recordNo), 0, data, 8, 4);
        // Room id, digest and camera use the platform default charset and copy as many bytes as
        // the string has characters.
        System.arraycopy(this.roomId.getBytes(), 0, data, 12, this.roomId.length());
        data[63] = this.flag;
        System.arraycopy(intToBytes(this.type), 0, data, 64, 4);
        try {
            System.arraycopy(this.deviceName.getBytes("gb2312"), 0, data, 68, this.deviceName.getBytes("gb2312").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.arraycopy(this.digest.getBytes(), 0, data, 88, this.digest.length());
        System.arraycopy(this.camera.getBytes(), 0, data, 108, this.camera.length());
        System.arraycopy(intToBytes(this.id), 0, data, 140, 4);
        return data;
    }

    public final String getDigest() {
        return this.digest;
    }

    public final String getCamera() {
        return this.camera;
    }

    public final int getId() {
        return this.id;
    }

    public final byte[] buildDigestRequest() {
        byte[] data = new byte[32];
        System.arraycopy(buildHeader(), 0, data, 0, 8);
        // Digest bytes start at 8, and code and id are written after it at 24 and 28.
        System.arraycopy(this.digest.getBytes(), 0, data, 8, this.digest.length());
        System.arraycopy(intToBytes(this.code), 0, data, 24, 4);
        System.arraycopy(intToBytes(this.id), 0, data, 28, 4);
        return data;
    }
}
