/*
 * Pull-to-refresh callback for the order list. It stamps the header's last-updated label with the
 * current time, starts a fresh load with loadOrders(true) and clears reachedEnd.
 */
package com.example.taojinzi_seller.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderTemplateRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final OrderTemplateActivity activity;

    OrderTemplateRefreshListener(OrderTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // show date and time, abbreviated
        String label = DateUtils.formatDateTime(this.activity.getApplicationContext(),
                System.currentTimeMillis(), 524305);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        this.activity.loadOrders(true);
        // Clearing reachedEnd lets OrderTemplateLastItemListener request further pages again after
        // a refresh.
        this.activity.reachedEnd = false;
    }
}
