/*
 * Loads the next page of clients on the distribution screen when the last row becomes visible.
 */
package com.example.taojinzi_seller.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyClientLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final MyClientForDistributionActivity activity;

    MyClientLastItemListener(MyClientForDistributionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // Called on every last-item event; this listener makes no no-more-data check before
        // loading.
        activity.loadClients(false);
    }
}
