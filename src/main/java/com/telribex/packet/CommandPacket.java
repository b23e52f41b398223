/*
 * Assembles control and file-list packets for a player whose index, value, command and file name
 * live in static fields shared by all instances. A setter stores those values along with the
 * header command, and the matching builder then lays them out. So setIndexValueCommand must come
 * before buildControlCommand, and setFileCommand before buildFileRequest.
 */
package com.telribex.packet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class CommandPacket extends Packet2 {
    public static int command2;
    public static String fileName;
    public static List localSongs = new ArrayList();
    public static List<String[]> playlistSongs = new ArrayList<String[]>();
    public static int listIndex = 0;
    public static int playlistIndex;
    public static String[] nowPlaying = new String[5];
    public static String[] labels = new String[3];
    public static int[] playStatus = new int[3];
    public static List mobileSongs = new ArrayList();
    public static int value;

    public final void setIndexValueCommand(int index, int val, int cmdId) {
        setHeader(36, 20);
        listIndex = index;
        value = val;
        command2 = cmdId;
    }

    public final void setFileCommand(int index, int val, String name) {
        // The first argument becomes the header command and the second the list index. 112 is the
        // length of the packet buildFileRequest produces.
        setHeader(index, 112);
        listIndex = val;
        fileName = name;
    }

    public final byte[] buildQueryRequest() {
        initRequest(15);
        return super.toBytes();
    }

    public final byte[] buildControlCommand() {
        byte[] data = new byte[20];
        System.arraycopy(buildHeader(), 0, data, 0, 8);
        // Index, value and command fill offsets 8, 12 and 16, little-endian, after the 8-byte
        // header.
        System.arraycopy(intToBytes(listIndex), 0, data, 8, 4);
        System.arraycopy(intToBytes(value), 0, data, 12, 4);
        System.arraycopy(intToBytes(command2), 0, data, 16, 4);
        System.out.println("发送==控制指令！--列表索引：" + listIndex + ";值：" + value + ";指令：" + command2);
        return data;
    }

    public final byte[] buildFileRequest() {
        byte[] data = new byte[112];
        System.arraycopy(buildHeader(), 0, data, 0, 8);
        System.arraycopy(intToBytes(listIndex), 0, data, 8, 4);
        try {
            // The name is GB2312-encoded into offset 12 at its full length, so it must be non-null
            // and at most 100 bytes to fit the 112-byte buffer.
            System.arraycopy(fileName.getBytes("gb2312"), 0, data, 12, fileName.getBytes("gb2312").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.out.println("增加或删除文件：" + fileName);
        return data;
    }
}
