/*
 * Lets response callbacks change the fragment's list and loading views by sending a message code
 * instead of touching the views directly. Codes other than 0, 1 and 2 are ignored.
 */
package com.example.taojinzi_seller.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Runs loading-state changes on the main thread for the order list responses.
 */
class PurchaseGoodsListHandler extends Handler {
    final PurchaseGoodsListFragment fragment;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, so this
     * handler must be created on the main thread for the view calls to run there.
     */
    PurchaseGoodsListHandler(PurchaseGoodsListFragment fragment) {
        this.fragment = fragment;
    }

    // 0: refresh finished, 1: hide loading page, 2: show loading page
    @Override
    public void handleMessage(Message msg) {
        // Message 0 ends the pull-to-refresh animation; message 1 hides the loading page; message
        // 2 shows it.
        if (msg.what == 0) {
            fragment.refreshListView.onRefreshComplete();
        } else if (msg.what == 1) {
            fragment.loadingController.hideLoading();
        } else if (msg.what == 2) {
            fragment.loadingController.showLoading();
        }
    }
}
