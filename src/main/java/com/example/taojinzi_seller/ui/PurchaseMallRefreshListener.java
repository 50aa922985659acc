/*
 * Handles a pull-down refresh of the mall list: sets the last-updated label to the current time,
 * then reloads with isRefresh true. It uses loadGoodsList when categoryId is -2 and
 * loadFilteredGoods for any other value.
 */
package com.example.taojinzi_seller.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PurchaseMallRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final PurchaseMallActivity activity;

    PurchaseMallRefreshListener(PurchaseMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(activity.getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Each branch's reply goes through its own success listener: handleGoodsResponse or
        // handleFilteredGoodsResponse.
        if (activity.categoryId == -2) {
            activity.loadGoodsList(true);
        } else {
            activity.loadFilteredGoods(true);
        }
    }
}
