/*
 * Handles the pull-down gesture on the distribution client list by updating the header's
 * last-updated text to the current time and asking the activity to reload as a refresh.
 */
package com.example.taojinzi_seller.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyClientRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MyClientForDistributionActivity activity;

    MyClientRefreshListener(MyClientForDistributionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The label is formatted from the current time with fixed DateUtils flags, using the
        // application context.
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(), 0x80011);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // true marks this as a refresh, so the reply later ends the pull-refresh header instead of
        // the loading view.
        activity.loadClients(true);
    }
}
