/*
 * Receives push-service broadcasts and, for bind results only, passes the success flag and the
 * app, user and channel ids to PushUtils.savePushBinding.
 */
package com.example.taojinzi_seller.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送服务的回应：只处理绑定结果，保存 user id / channel id（登录时作为 android_user_id /
 * android_channel_id 发送）。
 */
public class PushMessageReceiver extends BroadcastReceiver {

	public static final String METHOD_BIND = "bind";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other methods are ignored. A missing error code defaults to -1, which counts as not
		// bound.
		if (METHOD_BIND.equals(intent.getStringExtra(PushUtils.METHOD_KEY))) {
			// error code 0 = bound
			PushUtils.savePushBinding(context, intent.getIntExtra(PushUtils.ERRCODE_KEY, -1) == 0,
					intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
					intent.getStringExtra("channel_id"));
		}
	}
}
