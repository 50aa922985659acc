/*
 * Handler through which the order list's network listeners change the refresh and loading UI by
 * posting small integer codes. Any code other than those checked below is ignored.
 */
package com.example.taojinzi_seller.ui;

import android.os.Handler;
import android.os.Message;

class OrderTemplateHandler extends Handler {

    final OrderTemplateActivity activity;

    OrderTemplateHandler(OrderTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 0: refresh finished, 1: request finished, 2: loading state shown
        if (msg.what == 0) {
            this.activity.pullToRefreshListView.onRefreshComplete();
        } else if (msg.what == 1) {
            this.activity.loadingStateManager.hideLoading();
        } else if (msg.what == 2) {
            this.activity.loadingStateManager.showLoading();
        }
    }
}
