/*
 * Builds the 56-byte login, logout and keep-alive packets from credentials kept in static fields,
 * and decodes the reply's result code and session id. setCredentials runs first. Each request
 * method then stamps its header command and serializes through toBytes.
 */
package com.telribex.packet;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class AuthRequest extends Packet2 {
    /**
     * Static fields, so every instance shares these credentials: setCredentials writes them and
     * toBytes reads them.
     */
    public static String password = "";
    public static String userName = "";
    private String data = "";
    private int mode;
    private int result = -1;
    private int sessionId;
    private String token = "";

    /**
     * The reply must have at least 36 bytes: result at offset 8, session id at 12, then a 20-byte
     * text at 16 decoded with the platform default charset.
     */
    public final int parseResponse(byte[] response) {
        byte[] temp = new byte[4];
        System.arraycopy(response, 8, temp, 0, 4);
        this.result = bytesToInt(temp);
        System.arraycopy(response, 12, temp, 0, 4);
        this.sessionId = bytesToInt(temp);
        byte[] bytes = new byte[20];
        System.arraycopy(response, 16, bytes, 0, 20);
        this.data = new String(bytes);
        return this.result;
    }

    public final void setCredentials(String user, String pass) {
        this.mode = 1;
        userName = user;
        password = pass;
    }

    public final byte[] loginRequest() {
        setHeader(2, 56);
        return toBytes();
    }

    public final byte[] logoutRequest() {
        setHeader(31, 56);
        return toBytes();
    }

    public final byte[] keepAliveRequest() {
        setHeader(32, 56);
        return toBytes();
    }

    @Override
    public final byte[] toBytes() {
        // Layout: header 0..7, mode at 8, user name at 12..32 and password at 33..53, each cut to
        // 21 GB2312 bytes, then two ASCII characters at 54..55.
        byte[] data = new byte[56];
        System.arraycopy(buildHeader(), 0, data, 0, 8);
        System.arraycopy(intToBytes(this.mode), 0, data, 8, 4);
        try {
            byte[] bytes = userName.getBytes("gb2312");
            System.arraycopy(bytes, 0, data, 12, Math.min(bytes.length, 21));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] pass = password.getBytes(Charset.forName("gb2312"));
        System.arraycopy(pass, 0, data, 33, Math.min(pass.length, 21));
        System.arraycopy("88".toString().getBytes(), 0, data, 54, 2);
        return data;
    }
}
