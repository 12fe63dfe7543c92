/*
 * Holds mutable static settings read across the app: debug and offline flags, a default 720 by
 * 1080 screen size, relative folder names and an Android data path fragment.
 */
package com.cysavan.magiclens;

public class StaticValue {

	public static boolean isDebug = false;// 是否调试
	public static boolean isOffline = false; // 是否离线模式

	public static int screenWidth = 720;
	public static int screenHeight = 1080;

	public static String downloadDir = "download";
	public static String androidDataDir = "Android/data";
	public static String imagesDir = "images";
	public static String filesDir = "files";
	public static String cacheDir = "cache";
	public static String dbDir = "db";

	public static String androidDataPath = "/Android/data/";

	// The assets folder FileUtil.initPaths makes beside imagesDir, cacheDir and dbDir.
	public static String assetsDir = "assets";

}
