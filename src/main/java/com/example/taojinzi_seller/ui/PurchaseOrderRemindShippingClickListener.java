/*
 * Click handler on the purchase order detail screen; every click asks the activity to move the
 * order to state 2.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

class PurchaseOrderRemindShippingClickListener implements View.OnClickListener {
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderRemindShippingClickListener(PurchaseOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Requests order state 2. States 1 and 3 come from the other action listeners.
        activity.updateOrderState(2);
    }
}
