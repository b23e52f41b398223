/*
 * Requests a file segment by path and offset, and stores each segment from the reply through
 * FileStore. setRequest prepares a 272-byte request that buildPacket serializes. parse reads a
 * reply with a different layout: the path comes first and the two counts follow it.
 */
package com.telribex.packet;

import com.telribex.common.AppConfig;
import com.telribex.util.FileStore;

import java.nio.charset.Charset;

public final class DownloadRequest extends Packet2 {
    private int fileSize;
    private String path = "";
    private int segmentSize;

    public final String getPath() {
        return this.path;
    }

    public final void setRequest(String path, int offset) {
        setHeader(22, 272);
        this.path = path;
        this.fileSize = offset;
        this.segmentSize = 0;
    }

    /**
     * Reply layout: 256-byte path, file size at 256, segment length at 260, segment bytes from
     * 264. Parsing ends before anything is saved if the path is shorter than 12 characters or has
     * a '..' segment. A file size of -1 also skips saving.
     */
    public final void parse(byte[] data) {
        byte[] temp = new byte[4];
        System.arraycopy(data, 256, temp, 0, 4);
        this.fileSize = bytesToInt(temp);
        System.arraycopy(data, 260, temp, 0, 4);
        this.segmentSize = bytesToInt(temp);
        temp = new byte[256];
        System.arraycopy(data, 0, temp, 0, 256);
        try {
            this.path = new String(trimNull(temp), "gb2312");
            if (this.path.length() >= 12 && !hasParentSegment(this.path)) {
                // For a 20-character path, characters 6 to 13 plus '/' become both the shared
                // separator and the directory passed to saveFile.
                AppConfig.pathSeparator = String.valueOf(this.path.substring(6, this.path.length() - 6)) + "/";
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] fileData = new byte[this.segmentSize];
        System.arraycopy(data, 264, fileData, 0, this.segmentSize);
        if (this.fileSize != -1) {
            new FileStore().saveFile(String.valueOf(this.path.substring(6, this.path.length() - 6)) + "/", this.path.substring(6, this.path.length()), fileData);
        }
    }

    private static boolean hasParentSegment(String p) {
        // Splits on either kind of slash, so 'a/../b' matches while 'a/..b' does not.
        for (String segment : p.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return true;
            }
        }
        return false;
    }

    public final int getFileSize() {
        return this.fileSize;
    }

    public final void reset() {
        this.fileSize = 0;
    }

    public final byte[] buildPacket() {
        byte[] data = new byte[272];
        System.arraycopy(buildHeader(), 0, data, 0, 8);
        byte[] bytes = this.path.getBytes(Charset.forName("gb2312"));
        System.arraycopy(bytes, 0, data, 8, Math.min(bytes.length, 256));
        System.arraycopy(intToBytes(this.fileSize), 0, data, 264, 4);
        System.arraycopy(intToBytes(this.segmentSize), 0, data, 268, 4);
        return data;
    }
}
