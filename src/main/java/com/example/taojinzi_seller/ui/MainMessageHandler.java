/*
 * Dispatches chat work for MainActivity on the handler's looper by message code. Code 0 syncs
 * contacts. Code 1 queries user info for the chat id carried in msg.obj. Code 2 refreshes unread
 * counts in the chat MainActivity, if it is open, and in this activity's badge.
 */
package com.example.taojinzi_seller.ui;

import android.os.Handler;
import android.os.Message;

import com.easemob.chat.EMChatManager;
import com.example.taojinzi_seller.util.ActivityListManage;

class MainMessageHandler extends Handler {
    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.syncContacts();
        } else if (msg.what == 1) {

            // For code 1, msg.obj must be non-null; its toString value is used as the chat id.
            String hxid = msg.obj.toString();
            activity.queryImUserInfo(hxid, 1, false);
        } else if (msg.what == 2) {
            // The chat screen is looked up in the app's activity list and may be absent. In that
            // case only the local badge is refreshed.
            com.easemob.chatuidemo.activity.MainActivity mainActivity = (com.easemob.chatuidemo.activity.MainActivity) ActivityListManage.getInstance().getActivity(com.easemob.chatuidemo.activity.MainActivity.class);
            if (mainActivity != null) {
                mainActivity.updateUnreadLabel();
                mainActivity.updateUnreadAddressLable();
                // 激活事件
                EMChatManager.getInstance().activityResumed();
                mainActivity.refreshByMain();
            }
            activity.refreshUnreadBadge();
        }
    }
}
