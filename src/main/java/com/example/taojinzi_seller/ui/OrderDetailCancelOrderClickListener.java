/*
 * Click handler on the order detail screen. Every click calls doAction with code 2, while
 * OrderDetailRemindShippingClickListener passes 1.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

/**
 * Runs action 2 on the order detail page.
 */
class OrderDetailCancelOrderClickListener implements android.view.View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailCancelOrderClickListener(OrderDetailActivity orderdetailactivity) {
        super();
        activity = orderdetailactivity;
    }

    @Override
    public void onClick(View view) {
        activity.doAction(2);
    }
}
