package com.telribex.packet;

import java.io.UnsupportedEncodingException;

public final class FileRecord extends Packet2 {
    private byte flag;
    private int length;
    private int position;
    private int recordNo;
    private String digest = "";
    private String name = "";
    private String ownerName = "";
    private String remark = "";
    private int version;

    public final int getRecordNo() {
        return this.recordNo;
    }

    public final void setFields(String name, int version, String ownerName, String digest, String remark, int size) {
        this.name = name;
        this.version = version;
        this.ownerName = ownerName;
        this.digest = digest;
        this.remark = remark;
        this.length = size;
    }

    public final void parse(byte[] data) {
        if (data.length >= 136) {
            byte[] temp = new byte[4];
            System.arraycopy(data, 0, temp, 0, 4);
            this.recordNo = bytesToInt(temp);
            temp = new byte[51];
            System.arraycopy(data, 4, temp, 0, 51);
            try {
                this.name = new String(trimNull(temp), "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            this.flag = data[55];
            temp = new byte[4];
            System.arraycopy(data, 56, temp, 0, 4);
            this.version = bytesToInt(temp);
            temp = new byte[20];
            System.arraycopy(data, 60, temp, 0, 20);
            try {
                this.ownerName = new String(trimNull(temp), "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            System.arraycopy(data, 80, temp, 0, 20);
            try {
                this.digest = new String(trimNull(temp), "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            temp = new byte[30];
            System.arraycopy(data, 100, temp, 0, 30);
            try {
                this.remark = new String(trimNull(temp), "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            temp = new byte[4];
            System.arraycopy(data, 132, temp, 0, 4);
            this.length = bytesToInt(temp);
        }
    }

    public final String getName() {
        return this.name;
    }

    public final void setRange(int pos, int len) {
        setHeader(1, 32);
        this.position = pos;
        this.length = len;
    }

    public final byte getFlag() {
        return this.flag;
    }

    public final int getVersion() {
        return this.version;
    }

    public final String getOwnerName() {
        return this.ownerName;
    }

    @Override
    public final byte[] toBytes() {
        byte[] data = new byte[144];
        System.arraycopy(buildHeader(), 0, data, 0, 8);
        System.arraycopy(intToBytes(this.recordNo), 0, data, 8, 4);
        System.arraycopy(this.name.getBytes(), 0, data, 12, this.name.length());
        data[63] = this.flag;
        System.arraycopy(intToBytes(this.version), 0, data, 64, 4);
        try {
            System.arraycopy(this.ownerName.getBytes("gb2312"), 0, data, 68, this.ownerName.getBytes("gb2312").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.arraycopy(this.digest.getBytes(), 0, data, 88, this.digest.length());
        System.arraycopy(this.remark.getBytes(), 0, data, 108, this.remark.length());
        System.arraycopy(intToBytes(this.length), 0, data, 140, 4);
        return data;
    }

    public final String getDigest() {
        return this.digest;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final int getLength() {
        return this.length;
    }

    public final byte[] buildDigestRequest() {
        byte[] data = new byte[32];
        System.arraycopy(buildHeader(), 0, data, 0, 8);
        System.arraycopy(this.digest.getBytes(), 0, data, 8, this.digest.length());
        System.arraycopy(intToBytes(this.position), 0, data, 24, 4);
        System.arraycopy(intToBytes(this.length), 0, data, 28, 4);
        return data;
    }
}
