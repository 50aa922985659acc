/*
 * Click handler on the order detail screen. Every click calls doAction with code 1, while
 * OrderDetailCancelOrderClickListener passes 2.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

/**
 * Runs action 1 on the order detail page.
 */
class OrderDetailRemindShippingClickListener implements android.view.View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailRemindShippingClickListener(OrderDetailActivity orderdetailactivity) {
        super();
        activity = orderdetailactivity;
    }

    @Override
    public void onClick(View view) {
        activity.doAction(1);
    }
}
