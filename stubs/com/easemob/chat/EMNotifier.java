// Stand-in for the Easemob IM SDK 2.x (not served): tells the user in the status bar that something
// new has arrived.
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class EMNotifier {
    private static final int NOTIFICATION_ID = 341;
    private static EMNotifier instance;

    private final Context context;

    private EMNotifier(Context context) {
        this.context = context;
    }

    public static synchronized EMNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new EMNotifier(context.getApplicationContext());
        }
        return instance;
    }

    public void notifyOnNewMsg() {
        int unread = EMChatManager.getInstance().getUnreadMsgsCount();
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(unread > 0 ? unread + "条未读消息" : "你有新的通知")
                .setTicker("你有新的消息").setWhen(System.currentTimeMillis()).setAutoCancel(true).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }
}
