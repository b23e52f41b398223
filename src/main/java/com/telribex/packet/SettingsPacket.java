package com.telribex.packet;

import java.io.UnsupportedEncodingException;

public final class SettingsPacket extends Packet2 {
    public static byte[] key = new byte[64];
    public static byte versionMajor;
    public static byte versionMinor;
    private String author;
    private String deviceName;
    private int fileCount;
    private int freeSize;
    private int checksum;
    private byte level;
    private byte mode;
    private int uid;
    private String path;
    private short port;
    private String remark;
    private String title;
    private int totalSize;
    private int updateTime;

    public static void setVersion(byte[] data) {
        if (data.length >= 2) {
            versionMajor = data[0];
            versionMinor = data[1];
        }
    }

    public final String getName() {
        return this.deviceName;
    }

    public final void setAll(int uid, String name, int totalSize, int freeSize, int fileCount, int updateTime, byte mode, short port, byte level, String path, String remark, String title, String author, int checksum) {
        this.uid = uid;
        this.deviceName = name;
        this.totalSize = totalSize;
        this.freeSize = freeSize;
        this.fileCount = fileCount;
        this.updateTime = updateTime;
        this.mode = mode;
        this.port = port;
        this.level = level;
        this.path = path;
        this.remark = remark;
        this.title = title;
        this.author = author;
        this.checksum = checksum;
    }

    public final int getTotalSize() {
        return this.totalSize;
    }

    public final int getFreeSize() {
        return this.freeSize;
    }

    public final int getFileCount() {
        return this.fileCount;
    }

    public final int getUpdateTime() {
        return this.updateTime;
    }

    public final short getPort() {
        return this.port;
    }

    public final void parse(byte[] data) {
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
            this.totalSize = bytesToInt(bs);
            System.arraycopy(data, 48, bs, 0, 4);
            this.freeSize = bytesToInt(bs);
            System.arraycopy(data, 52, bs, 0, 4);
            this.fileCount = bytesToInt(bs);
            System.arraycopy(data, 56, bs, 0, 4);
            this.updateTime = bytesToInt(bs);
            this.mode = data[60];
            byte[] bs3 = new byte[2];
            System.arraycopy(data, 62, bs3, 0, 2);
            this.port = (short) bytesToShort(bs3);
            this.level = data[64];
            byte[] bytes = new byte[128];
            byte[] bytes2 = new byte[32];
            try {
                System.arraycopy(data, 65, bytes, 0, 128);
                this.path = new String(trimNull(bytes), "gb2312");
                System.arraycopy(data, 193, bytes, 0, 128);
                this.remark = new String(trimNull(bytes), "gb2312");
                System.arraycopy(data, 321, bytes, 0, 128);
                this.title = new String(trimNull(bytes), "gb2312");
                System.arraycopy(data, 449, bytes2, 0, 30);
                this.author = new String(trimNull(bytes2), "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            System.arraycopy(data, 480, bs, 0, 4);
            this.checksum = bytesToInt(bs);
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
        System.arraycopy(intToBytes(this.totalSize), 0, data, 52, 4);
        System.arraycopy(intToBytes(this.freeSize), 0, data, 56, 4);
        System.arraycopy(intToBytes(this.fileCount), 0, data, 60, 4);
        System.arraycopy(intToBytes(this.updateTime), 0, data, 64, 4);
        data[68] = this.mode;
        System.arraycopy(shortToBytes(this.port), 0, data, 70, 2);
        data[72] = this.level;
        try {
            System.arraycopy(this.path.getBytes("gb2312"), 0, data, 73, this.path.getBytes("gb2312").length);
            System.arraycopy(this.remark.getBytes("gb2312"), 0, data, 201, this.remark.getBytes("gb2312").length);
            System.arraycopy(this.title.getBytes("gb2312"), 0, data, 329, this.title.getBytes("gb2312").length);
            System.arraycopy(this.author.getBytes("gb2312"), 0, data, 457, this.author.getBytes("gb2312").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.arraycopy(intToBytes(this.checksum), 0, data, 488, 4);
        return data;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final int getChecksum() {
        return this.checksum;
    }

    public final byte[] buildKeyRequest() {
        setHeader(19, 72);
        byte[] data = new byte[72];
        System.arraycopy(buildHeader(), 0, data, 0, 8);
        System.arraycopy(key, 0, data, 8, key.length);
        return data;
    }

    public final byte[] requestStatus() {
        setHeader(8, 492);
        return toBytes();
    }

    public final byte[] requestConfig() {
        setHeader(9, 492);
        return toBytes();
    }

    public final byte[] requestUpdate() {
        setHeader(10, 492);
        return toBytes();
    }
}
