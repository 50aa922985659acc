/*
 * When the pull-to-refresh list scrolls to its last item, it asks the activity for shares with
 * loadShares(false), whereas choosing a type calls loadShares(true).
 */
package com.example.taojinzi_seller.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MaterialShareLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final MaterialShareActivity activity;

    MaterialShareLastItemListener(MaterialShareActivity activity) {
        this.activity = activity;
    }

    public void onLastItemVisible() {
        this.activity.loadShares(false);
    }
}
