/*
 * Static display settings: a default type, a layout effect that any code can reassign, and sort
 * and status codes kept as strings.
 */
package com.example.taojinzi_seller.config;

import com.example.taojinzi_seller.a.LayoutConstants;

/********************************************************************************
 @Description: 系统配置参数
 ********************************************************************************/
public class DisplayConfig {
	public static final int DEFAULT_TYPE = 1;
	public static LayoutConstants.Effect ORIENTATION = LayoutConstants.Effect.HORIZION_RIGHT;

	public static String SORT_TYPE_0 = "0";
	public static String SORT_TYPE_1 = "1";

	/**
	 * These hold the strings "0" through "4", so compare them with equals, since == on strings
	 * tests identity, not content.
	 */
	public static String STATUS_0 = "0";
	public static String STATUS_1 = "1";
	public static String STATUS_2 = "2";
	public static String STATUS_3 = "3";
	public static String STATUS_4 = "4";
}
