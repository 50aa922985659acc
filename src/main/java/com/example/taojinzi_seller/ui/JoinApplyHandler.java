/*
 * Maps message codes from the join-application listeners to UI state on the handler's looper: 0
 * ends the pull-to-refresh, 1 hides the loading view and 2 shows it. Any other code is ignored.
 */
package com.example.taojinzi_seller.ui;

import android.os.Handler;
import android.os.Message;

class JoinApplyHandler extends Handler {
    final JoinApplyActivity activity;

    JoinApplyHandler(JoinApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.refreshListView.onRefreshComplete();
        } else if (msg.what == 1) {
            activity.loadingHelper.hideLoading();
        } else if (msg.what == 2) {
            activity.loadingHelper.showLoading();
        }
    }
}
