/*
 * Static app settings: a debug check that always answers false, a log-level enum, mutable flags
 * and counters, and image cache directory paths.
 */
package com.example.taojinzi_seller.config;

/********************************************************************************
 @Description: 系统配置参数
 ********************************************************************************/
public class AppConfig {
	public static boolean isDebugMode() {
		return false;
	}

	public enum LogLevel {
		V, I, D, W, E;

		/**
		 * This is an instance method, so it has to be called on some LogLevel; for example,
		 * fromOrdinal(2) returns D, and any ordinal outside 0 to 4 falls back to V.
		 */
		public LogLevel fromOrdinal(int levelOrdinal) {
			LogLevel result = V;
			for (LogLevel level : LogLevel.values()) {
				if (level.ordinal() == levelOrdinal) {
					result = level;
					break;
				}
			}
			return result;
		}
	}

	private final static int SHOW_LEVEL = 1;
	private final static int HIDE_LEVEL = 0;
	private final static int NONE_LEVEL = 0;
	public static boolean[] FLAGS = new boolean[] {
	false,
	false,
	false,
	false,
	false };
	public static boolean DEBUG_FLAG = false;
	public static boolean RELEASE_FLAG = false;
	public static boolean NETWORK_FLAG = false;
	public static int RETRY_COUNT = 0;
	/**
	 * This is computed as the int 10 * 60 * 1000 = 600000, which fits in an int before widening to
	 * long, and equals ten minutes.
	 */
	public static long TIMEOUT_MS = 10 * 60 * 1000;
	public static int INDEX = 0;
	public static String CURRENT_USER = null;

	/** 图片缓存目录 */
	public static final String IMAGE_LOADER_DIR = "/demo-shop/cache/img/imgloader/";
	/** fb 图片缓存目录 */
	public static final String FB_IMAGE_DIR = "/demo-shop/cache/img/fb/img/";
}
