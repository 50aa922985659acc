/*
 * Handles a choice dialog on the payment screen: the dialog always closes, and only which equal to
 * 0 finishes the screen.
 */
package com.example.taojinzi_seller.ui;

import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class PayOrderCancelExecutor extends SelectExecutor {

    final PayOrderActivity activity;

    PayOrderCancelExecutor(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(int which) {
        this.activity.dialog.cancel();
        if (which == 0) {
            this.activity.finish();
        }
    }
}
