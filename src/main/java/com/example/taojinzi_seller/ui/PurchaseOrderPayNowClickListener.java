/*
 * Click handler on the purchase order detail screen; every click asks the activity to move the
 * order to state 1.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

class PurchaseOrderPayNowClickListener implements View.OnClickListener {
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderPayNowClickListener(PurchaseOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Requests order state 1. The second action uses 2, and receipt confirmation uses 3.
        activity.updateOrderState(1);
    }
}
