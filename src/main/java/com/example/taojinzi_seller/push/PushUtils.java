/*
 * Static helpers for push setup and a stored log text: reading a string from the app's manifest
 * meta-data, saving and checking binding state, keeping a log text, and splitting comma lists.
 * Binding details are written to a private preferences file named "Push". The bound check and the
 * log text use the app's default shared preferences, so each helper works against one fixed store.
 */
package com.example.taojinzi_seller.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class PushUtils {

	/**
	 * Constants for bundle keys and intent action strings; none of them is read inside this file.
	 */
	public static final String METHOD_KEY = "method";
	public static final String CONTENT_KEY = "content";
	public static final String ERRCODE_KEY = "errcode";
	public static final String ACTION_LOGIN = "com.baidu.taojinzi.action.LOGIN";
	public static final String ACTION_MESSAGE = "com.baiud.taojinzi.action.MESSAGE";
	public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
	public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
	public static final String ACCESS_TOKEN_KEY = "access_token";
	public static final String MESSAGE_KEY = "message";
    public static final String LOADING_ACTIVITY = "LoadingActivity";

	
	public static String EMPTY = "";

	/**
	 * 读取应用 meta-data 中 key 对应的字符串
	 * 
	 * @param context
	 *            application's context
	 * @return meta-data 中的值，没有时为 null
	 */
	public static String getMetaData(Context context, String key) {
		// Stays null when context or key is null, when the package lookup throws
		// NameNotFoundException (caught and ignored below), or when the manifest has no meta-data
		// or no such key.
		String result = null;
		if (context == null || key == null) {
			return result;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (ai != null && ai.metaData != null) {
				result = ai.metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return result;
	}

	/** 用 SharedPreferences 保存绑定信息 */
	public static void savePushBinding(Context context, boolean bindFlag,
			String appId, String userId, String channelId) {

		// All four values go through one editor and are committed synchronously, so a later call
		// overwrites all four keys together.
		SharedPreferences sp = context.getSharedPreferences("Push",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("push_bind_flag", bindFlag);
		editor.putString("push_user_id", userId);
		editor.putString("push_channel_id", channelId);
		editor.putString("push_app_id", appId);
		editor.commit();
	}

	/** 判断是否绑定 */
	public static boolean isBound(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// True only when the default-preferences string bind_flag equals "ok", ignoring case; a
		// missing key yields "" and so false.
		return "ok".equalsIgnoreCase(sp.getString("bind_flag", ""));
	}


	public static String getLogText(Context context) {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getString("log_text", "");
	}

	public static void saveLogText(Context context, String text) {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("log_text", text);
		editor.commit();
	}

	public static List<String> splitCommaList(String list) {
		// Null or empty input gives null rather than an empty list. Otherwise each comma cuts off
		// one element and empty pieces are kept: "a,,b" gives [a, "", b] and "a," gives [a, ""].
		if (list == null || list.equals("")) {
			return null;
		}
		List<String> results = new ArrayList<String>();
		int i = list.indexOf(',');
		while (i != -1) {
			String e = list.substring(0, i);
			results.add(e);
			list = list.substring(i + 1);
			i = list.indexOf(',');
		}
		results.add(list);
		return results;
	}

}
