/*
 * Carries a device settings record between a 484-byte reply body and the 492-byte add, edit and
 * delete requests, plus a key request built from the static 64-byte key. parse or setAll fills the
 * instance fields. requestAdd, requestEdit or requestDelete then sets the header command and
 * serializes through toBytes, whose offsets are the reply offsets plus 8. The version bytes and
 * the key are static and shared by every instance.
 */
package com.telribex.packet;

import java.io.UnsupportedEncodingException;

public final class SettingsPacket extends Packet2 {
    /**
     * Copied whole into bytes 8..71 of the key request, so its length must stay 64 to fit the
     * 72-byte buffer.
     */
    public static byte[] key = new byte[64];
    public static byte versionMajor;
    public static byte versionMinor;
    private String camera;
    private String deviceName;
    private int code;
    private int subType;
    private int id;
    private byte level;
    private byte mode;
    private int uid;
    private String lightLinkage;
    private short options;
    private String curtainLinkage;
    private String applianceLinkage;
    private int type;
    private int updateTime;

    public static void setVersion(byte[] data) {
        // Input under two bytes leaves both version bytes unchanged.
        if (data.length >= 2) {
            versionMajor = data[0];
            versionMinor = data[1];
        }
    }

    public final String getName() {
        return this.deviceName;
    }

    public final void setAll(int uid, String name, int type, int subType, int code, int updateTime, byte mode, short options, byte level, String lightLinkage, String curtainLinkage, String applianceLinkage, String camera, int id) {
        this.uid = uid;
        this.deviceName = name;
        this.type = type;
        this.subType = subType;
        this.code = code;
        this.updateTime = updateTime;
        this.mode = mode;
        this.options = options;
        this.level = level;
        this.lightLinkage = lightLinkage;
        this.curtainLinkage = curtainLinkage;
        this.applianceLinkage = applianceLinkage;
        this.camera = camera;
        this.id = id;
    }

    public final int getType() {
        return this.type;
    }

    public final int getSubType() {
        return this.subType;
    }

    public final int getCode() {
        return this.code;
    }

    public final int getUpdateTime() {
        return this.updateTime;
    }

    public final short getOptions() {
        return this.options;
    }

    public final void parse(byte[] data) {
        // Reply layout: uid 0, 40-byte name 4..43, type 44, subtype 48, code 52, update time 56,
        // mode 60, options 62..63, level 64, three 128-byte linkage texts at 65, 193 and 321, a
        // 30-byte camera at 449, and id 480. Input under 484 bytes changes nothing.
        if (data.length >= 484) {
            byte[] bs = new byte[4];
            System.arraycopy(data, 0, bs, 0, 4);
            this.uid = bytesToInt(bs);
            byte[] bs2 = new byte[40];
            System.arraycopy(data, 4, bs2, 0, 40);
            try {
                this.deviceName = new String(trimNull(bs2), "gb2312");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            System.arraycopy(data, 44, bs, 0, 4);
            this.type = bytesToInt(bs);
            System.arraycopy(data, 48, bs, 0, 4);
            this.subType = bytesToInt(bs);
            System.arraycopy(data, 52, bs, 0, 4);
            this.code = bytesToInt(bs);
            System.arraycopy(data, 56, bs, 0, 4);
            this.updateTime = bytesToInt(bs);
            this.mode = data[60];
            byte[] bs3 = new byte[2];
            System.arraycopy(data, 62, bs3, 0, 2);
            // Little-endian: bytes {0x02, 0x01} give options 0x0102.
            this.options = (short) bytesToShort(bs3);
            this.level = data[64];
            byte[] bytes = new byte[128];
            byte[] bytes2 = new byte[32];
            try {
                System.arraycopy(data, 65, bytes, 0, 128);
                this.lightLinkage = new String(trimNull(bytes), "gb2312");
                // Each copy fully overwrites the 128-byte buffer, so a shorter text never keeps
                // the tail of the previous one.
                System.arraycopy(data, 193, bytes, 0, 128);
                this.curtainLinkage = new String(trimNull(bytes), "gb2312");
                System.arraycopy(data, 321, bytes, 0, 128);
                this.applianceLinkage = new String(trimNull(bytes), "gb2312");
                // Only 30 bytes are copied into the 32-byte buffer, so its last two bytes stay
                // zero and trimNull always finds a terminator.
                System.arraycopy(data, 449, bytes2, 0, 30);
                this.camera = new String(trimNull(bytes2), "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            System.arraycopy(data, 480, bs, 0, 4);
            this.id = bytesToInt(bs);
        }
    }

    @Override
    public final byte[] toBytes() {
        byte[] data = new byte[492];
        System.arraycopy(buildHeader(), 0, data, 0, 8);
        System.arraycopy(intToBytes(this.uid), 0, data, 8, 4);
        try {
            System.arraycopy(this.deviceName.getBytes("gb2312"), 0, data, 12, this.deviceName.getBytes("gb2312").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.arraycopy(intToBytes(this.type), 0, data, 52, 4);
        System.arraycopy(intToBytes(this.subType), 0, data, 56, 4);
        System.arraycopy(intToBytes(this.code), 0, data, 60, 4);
        System.arraycopy(intToBytes(this.updateTime), 0, data, 64, 4);
        data[68] = this.mode;
        // Options go to 70..71, after the mode byte at 68, matching the reply's unused byte at 61.
        System.arraycopy(shortToBytes(this.options), 0, data, 70, 2);
        data[72] = this.level;
        try {
            System.arraycopy(this.lightLinkage.getBytes("gb2312"), 0, data, 73, this.lightLinkage.getBytes("gb2312").length);
            System.arraycopy(this.curtainLinkage.getBytes("gb2312"), 0, data, 201, this.curtainLinkage.getBytes("gb2312").length);
            System.arraycopy(this.applianceLinkage.getBytes("gb2312"), 0, data, 329, this.applianceLinkage.getBytes("gb2312").length);
            System.arraycopy(this.camera.getBytes("gb2312"), 0, data, 457, this.camera.getBytes("gb2312").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.arraycopy(intToBytes(this.id), 0, data, 488, 4);
        return data;
    }

    public final String getLightLinkage() {
        return this.lightLinkage;
    }

    public final String getCurtainLinkage() {
        return this.curtainLinkage;
    }

    public final String getApplianceLinkage() {
        return this.applianceLinkage;
    }

    public final String getCamera() {
        return this.camera;
    }

    public final int getId() {
        return this.id;
    }

    public final byte[] buildKeyRequest() {
        // Header command 19 with 72: the 8-byte header plus the 64-byte key.
        setHeader(19, 72);
        byte[] data = new byte[72];
        System.arraycopy(buildHeader(), 0, data, 0, 8);
        System.arraycopy(key, 0, data, 8, key.length);
        return data;
    }

    public final byte[] requestAdd() {
        // Add, edit and delete differ only in header command 8, 9 or 10, and all three send the
        // same 492-byte body.
        setHeader(8, 492);
        return toBytes();
    }

    public final byte[] requestEdit() {
        setHeader(9, 492);
        return toBytes();
    }

    public final byte[] requestDelete() {
        setHeader(10, 492);
        return toBytes();
    }
}
