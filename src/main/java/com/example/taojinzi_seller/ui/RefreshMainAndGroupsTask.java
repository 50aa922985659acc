package com.example.taojinzi_seller.ui;

import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.example.taojinzi_seller.util.ActivityListManage;

/**
 * Refreshes the chat main screen, then re-runs the groups screen's resume logic when it is on top
 * so its list reloads; no exception guard, unlike SafeRefreshMainAndGroupsTask.
 */
class RefreshMainAndGroupsTask implements Runnable {
    final MainActivity.GroupChangeHandler owner;

    RefreshMainAndGroupsTask(MainActivity.GroupChangeHandler handler) {
        this.owner = handler;
    }

    public void run() {
        com.easemob.chatuidemo.activity.MainActivity activity = (com.easemob.chatuidemo.activity.MainActivity) ActivityListManage
                .getInstance().getActivity(com.easemob.chatuidemo.activity.MainActivity.class);
        if (activity != null) {
            activity.updateUnreadLabel();
            activity.refreshByMain();
        }
        // Compares by class name; GroupsActivity.instance is assumed set whenever that screen is
        // on top. Calling onResume directly reloads the groups list without a real lifecycle
        // transition.
        if (CommonUtils.getTopActivity(this.owner.activity).equals(GroupsActivity.class.getName())) {
            GroupsActivity.instance.onResume();
        }
    }
}
