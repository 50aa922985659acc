/*
 * Loads the next page of orders when the last list item becomes visible, unless the activity's
 * reachedEnd flag is set; false marks a page load, as opposed to the refresh listener's true.
 */
package com.example.taojinzi_seller.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderTemplateLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final OrderTemplateActivity activity;

    OrderTemplateLastItemListener(OrderTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!this.activity.reachedEnd) {
            this.activity.loadOrders(false);
        }
    }
}
