/*
 * Loads the next page of members when the list's last row becomes visible.
 */
package com.example.taojinzi_seller.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyClientFragmentLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final MyClientFragment fragment;

    MyClientFragmentLastItemListener(MyClientFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        // Once showResult sets noMoreData after an empty page, scrolling to the end stops sending
        // requests until a refresh clears it.
        if (!fragment.noMoreData) {
            fragment.loadData(false);
        }
    }
}
