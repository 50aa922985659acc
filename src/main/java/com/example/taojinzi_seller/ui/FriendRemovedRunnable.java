/*
 * Reacts to contacts being removed. If the open chat's partner is among the removed usernames, it
 * shows a toast and closes that chat. It then refreshes the chat main screen's unread label and
 * list when that screen is registered with ActivityListManage.
 */
package com.example.taojinzi_seller.ui;

import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.example.taojinzi_seller.util.ActivityListManage;

import java.util.List;

class FriendRemovedRunnable implements Runnable {
    final MainActivity.ContactChangeListener owner;
    final List friends;

    FriendRemovedRunnable(MainActivity.ContactChangeListener listener, List list) {
        this.owner = listener;
        this.friends = list;
    }

    public void run() {
        // The static chat instance is checked for null first, so the username lookup runs only
        // when a chat screen exists.
        if (ChatActivity.activityInstance != null && this.friends
                .contains(ChatActivity.activityInstance.getToChatUsername())) {
            Toast.makeText(this.owner.activity,
                    ChatActivity.activityInstance.getToChatUsername() + "已把你从他好友列表里移除", Toast.LENGTH_SHORT).show();
            ChatActivity.activityInstance.finish();
        }
        com.easemob.chatuidemo.activity.MainActivity activity = (com.easemob.chatuidemo.activity.MainActivity) ActivityListManage
                .getInstance().getActivity(com.easemob.chatuidemo.activity.MainActivity.class);
        if (activity != null) {
            activity.updateUnreadLabel();
            activity.refreshByMain();
        }
    }
}
