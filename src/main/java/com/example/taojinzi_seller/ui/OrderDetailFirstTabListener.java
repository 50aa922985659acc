package com.example.taojinzi_seller.ui;

import android.view.View;

/**
 * Runs action 1 on the order detail page.
 */
class OrderDetailFirstTabListener implements android.view.View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailFirstTabListener(OrderDetailActivity orderdetailactivity) {
        super();
        activity = orderdetailactivity;
    }

    @Override
    public void onClick(View view) {
        activity.doAction(1);
    }
}
