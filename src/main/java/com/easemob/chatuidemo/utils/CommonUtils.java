/*
 * Static helpers for the chat module that read system state or a message and keep no state of
 * their own.
 */
package com.easemob.chatuidemo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.easemob.chat.EMMessage;

import java.util.List;

public class CommonUtils {

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /** The class name of the activity on top of the app's task, or "" when there is none. */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent. An empty or null result, or a task without a
        // top activity, gives the empty string.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }

    /** A short text of the message for a notification: text messages, the only kind, give their text. */
    public static String getMessageDigest(EMMessage message, Context context) {
        // A message without a body gives an empty digest.
        return message.getBody() == null ? "" : message.getBody().getMessage();
    }
}
