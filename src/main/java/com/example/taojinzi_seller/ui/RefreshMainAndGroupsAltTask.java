package com.example.taojinzi_seller.ui;

import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.example.taojinzi_seller.util.ActivityListManage;

/**
 * Refreshes the chat main screen, then the groups screen if it is on top; no exception guard,
 * unlike SafeRefreshMainAndGroupsTask.
 */
class RefreshMainAndGroupsAltTask implements Runnable {
    final MainActivity.GroupChangeHandler owner;

    RefreshMainAndGroupsAltTask(MainActivity.GroupChangeHandler handler) {
        this.owner = handler;
    }

    public void run() {
        com.easemob.chatuidemo.activity.MainActivity activity = (com.easemob.chatuidemo.activity.MainActivity) ActivityListManage
                .getInstance().getActivity(com.easemob.chatuidemo.activity.MainActivity.class);
        if (activity != null) {
            activity.updateUnreadLabel();
            activity.refreshByMain();
        }
        // Calling onResume directly reloads the groups list without a real lifecycle transition.
        if (CommonUtils.getTopActivity(this.owner.activity).equals(GroupsActivity.class.getName())) {
            GroupsActivity.instance.onResume();
        }
    }
}
