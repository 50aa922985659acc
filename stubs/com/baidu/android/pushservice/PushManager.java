// Stand-in for the Baidu push SDK (not served): no push server exists here. startWork binds at once: it makes an
// app id, a user id and a channel id for the app (kept in its own preferences, so the app keeps them) and answers
// the app's push receiver (its manifest's receiver of "bccsclient.action.RESPONSE") with them, error code 0.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public class PushManager {

    /** loginType 0 = API key, 1 = access token. */
    public static void startWork(Context context, int loginType, String key) {
        // loginType and key are ignored, the ids are random local values, and the bind answer
        // arrives at once rather than from Baidu's push server.
        SharedPreferences ids = context.getSharedPreferences("push_service", Context.MODE_PRIVATE);
        if (!ids.contains("user_id")) {
            Random random = new Random();
            ids.edit().putString("app_id", String.valueOf(1000000 + random.nextInt(9000000)))
                    .putString("user_id", String.valueOf(Math.abs(random.nextLong())))
                    .putString("channel_id", String.valueOf(Math.abs(random.nextLong()))).commit();
        }
        context.sendBroadcast(new Intent("bccsclient.action.RESPONSE").setPackage(context.getPackageName())
                .putExtra("method", "bind").putExtra("errcode", 0)
                .putExtra("app_id", ids.getString("app_id", null))
                .putExtra("user_id", ids.getString("user_id", null))
                .putExtra("channel_id", ids.getString("channel_id", null)));
    }
}
