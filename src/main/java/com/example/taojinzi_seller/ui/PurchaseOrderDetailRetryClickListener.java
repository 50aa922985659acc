/*
 * A tap on the attached view calls the activity's cancelOrder directly, with no confirmation
 * dialog in between.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

class PurchaseOrderDetailRetryClickListener implements View.OnClickListener {
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderDetailRetryClickListener(PurchaseOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelOrder();
    }
}
