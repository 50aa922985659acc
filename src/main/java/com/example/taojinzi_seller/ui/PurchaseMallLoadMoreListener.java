/*
 * Loads the next page when the list's last item becomes visible, unless noMoreData is set.
 */
package com.example.taojinzi_seller.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PurchaseMallLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final PurchaseMallActivity activity;

    PurchaseMallLoadMoreListener(PurchaseMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (activity.noMoreData) {
            return;
        }
        // categoryId -2 is the mode chosen in PurchaseMallSubCategoryClickListener that loads
        // through loadGoodsList.
        if (activity.categoryId == -2) {
            activity.loadGoodsList(false);
        } else {
            activity.loadFilteredGoods(false);
        }
    }
}
