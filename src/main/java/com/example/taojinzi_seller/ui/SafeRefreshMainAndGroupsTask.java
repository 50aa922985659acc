/*
 * Refreshes the chat main screen's unread label and list when that screen is registered. Then, if
 * the groups screen is on top, it calls that screen's onResume directly so the groups list
 * reloads.
 */
package com.example.taojinzi_seller.ui;

import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.example.taojinzi_seller.util.ActivityListManage;

class SafeRefreshMainAndGroupsTask implements Runnable {
    final MainActivity.GroupChangeHandler owner;

    SafeRefreshMainAndGroupsTask(MainActivity.GroupChangeHandler handler) {
        this.owner = handler;
    }

    public void run() {
        // Any exception from either step is caught and discarded, so the task ends quietly. If the
        // first step throws, the groups step is skipped.
        try {
            com.easemob.chatuidemo.activity.MainActivity activity = (com.easemob.chatuidemo.activity.MainActivity) ActivityListManage
                    .getInstance().getActivity(com.easemob.chatuidemo.activity.MainActivity.class);
            if (activity != null) {
                activity.updateUnreadLabel();
                activity.refreshByMain();
            }
            if (CommonUtils.getTopActivity(this.owner.activity).equals(GroupsActivity.class.getName())) {
                GroupsActivity.instance.onResume();
            }
        } catch (Exception e) {
        }
    }
}
