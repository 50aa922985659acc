/*
 * When the last list item scrolls into view, loads more join applications unless the activity has
 * set reachedEnd.
 */
package com.example.taojinzi_seller.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class JoinApplyLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final JoinApplyActivity activity;

    JoinApplyLastItemListener(JoinApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // JoinApplyRefreshListener clears reachedEnd again on each pull-to-refresh.
        if (!activity.reachedEnd) {
            activity.loadApplyList(false);
        }
    }
}
