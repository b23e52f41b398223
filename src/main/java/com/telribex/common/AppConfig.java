/*
 * Holds process-wide settings in public static fields that other classes read and write directly,
 * without synchronization; nothing here saves them, so they reset when the process restarts.
 */
package com.telribex.common;

/**
 * 保存程序所需保存的静态变量对象
 *
 */
public final class AppConfig {
    public static boolean isOnline = false;
    public static String cameraUser;
    public static String cameraPassword;
    public static String serverAddress;// 服务器地址
    public static int serverPort = 11000;// 服务器端口
    public static String domainSuffix = ".vendor.example";
    public static String cameraAddress;
    public static boolean sendQueueReady;

    /**
     * Five keys, so both arrays below are sized 5 to share indexes with them.
     */
    public static String[] serverAddressKeys = { "user1", "user2", "user3", "user4", "user5" };
    /**
     * Indexed in parallel with serverAddressKeys.
     */
    public static String[] savedServerAddresses = new String[5];
    public static String[] listedServerAddresses = new String[5];
    public static boolean autoLogin;
    public static int userLevel = 0;

    public static String pathSeparator = "/";
    public static int cameraPort;
}
