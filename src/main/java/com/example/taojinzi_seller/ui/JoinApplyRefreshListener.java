/*
 * On pull-to-refresh, sets the header's last-updated label to the current date and time, reloads
 * the join-application list in refresh mode and turns paging back on.
 */
package com.example.taojinzi_seller.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class JoinApplyRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final JoinApplyActivity activity;

    JoinApplyRefreshListener(JoinApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Produces an abbreviated date plus time in the device's locale.
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        activity.loadApplyList(true);
        // Clearing reachedEnd lets JoinApplyLastItemListener request more pages again after the
        // refresh.
        activity.reachedEnd = false;
    }
}
