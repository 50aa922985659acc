/*
 * Click listener that opens OrderDetailActivity for an order row, passing the row's order_id as a
 * string and the list activity's orderStatus as extras.
 */
package com.example.taojinzi_seller.ui;

import android.content.Intent;
import android.view.View;

import java.util.Map;

class OrderTemplateDetailClickListener implements View.OnClickListener {

    final OrderTemplateActivity.OrderAdapter adapter;

    final Map item;

    OrderTemplateDetailClickListener(OrderTemplateActivity.OrderAdapter adapter, Map item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, OrderDetailActivity.class);
        intent.putExtra("order_id", com.example.taojinzi_seller.util.AppUtils.toStringSafe(this.item.get("order_id")));
        // Read from the activity at click time rather than from the row, so it is whatever
        // orderStatus holds when clicked.
        intent.putExtra("status", this.adapter.activity.orderStatus);
        this.adapter.activity.startActivity(intent);
    }
}
