/*
 * Handles a pull-down refresh: stamps the header's last-updated label with the current date and
 * time, requests page one, and clears the fragment's end-of-data flag so load-more can page again.
 */
package com.example.taojinzi_seller.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PurchaseGoodsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final PurchaseGoodsListFragment fragment;

    PurchaseGoodsRefreshListener(PurchaseGoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The abbreviated date and time format is taken from the application context.
        String label = DateUtils.formatDateTime(fragment.getActivity().getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        fragment.requestOrderList(true);
        fragment.noMoreData = false;
    }
}
