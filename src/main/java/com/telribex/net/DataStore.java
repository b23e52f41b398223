/*
 * Static store shared by the whole app for the records the server sends; PacketDispatcher fills
 * it. The maps are TreeMaps, so they iterate in ascending key order.
 */
package com.telribex.net;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 存储服务器数据
 */
public final class DataStore {
	public static List userList = new ArrayList();
	public static List logList = new ArrayList();
	public static List phoneList = new ArrayList();
	public static List itemList = new ArrayList();
	public static Map roomMap = new TreeMap();
	public static Map deviceMap = new TreeMap();
	public static Map sceneMap = new TreeMap();
	public static Map sensorMap = new TreeMap();
	public static Map timerMap = new TreeMap();
	public static int readCodeId;
	public static String readCode = "";
	public static String alarmTime; // 报警时间
	public static int alarmId;
	/**
	 * Indexed by learned-key id minus 7000, so slots 0 to 11 hold ids 7000 to 7011.
	 */
	public static String[] learnedKeyCodes = new String[12]; // 参数：16进制值
	public static int[] learnedKeyIds = new int[12]; // 参数：数值
	
	/**
	 * 清除内存中的服务端数据记录
	 */
	public static void clearAll() {
		// Only the lists and maps are emptied; the read code, the alarm fields and the learned-key
		// arrays keep their values.
		userList.clear();
		logList.clear();
		phoneList.clear();
		itemList.clear();
		roomMap.clear();
		deviceMap.clear();
		sceneMap.clear();
		sensorMap.clear();
		timerMap.clear();
	}
}
