/*
 * Acts as the load-more trigger: when the list's last row scrolls into view, it requests the next
 * order page, unless the fragment has set noMoreData.
 */
package com.example.taojinzi_seller.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PurchaseGoodsLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final PurchaseGoodsListFragment fragment;

    PurchaseGoodsLastItemListener(PurchaseGoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (!fragment.noMoreData) {
            fragment.requestOrderList(false);
        }
    }
}
