/*
 * Handles the pull-down gesture on the member list by updating the header's last-updated text to
 * the current time and reloading from page one.
 */
package com.example.taojinzi_seller.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyClientFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MyClientFragment fragment;

    MyClientFragmentRefreshListener(MyClientFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The label is formatted from the current time with fixed DateUtils flags.
        String label = DateUtils.formatDateTime(fragment.getActivity().getApplicationContext(), System.currentTimeMillis(), 0x80011);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        fragment.loadData(true);
        // Cleared so that last-item paging works again after the list restarts from page one.
        fragment.noMoreData = false;
    }
}
