/*
 * Click listener for an order row's action button that calls sendReminder with action code 1 and
 * the row's order_id and order_sn, each turned into a string by toStringSafe.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

import java.util.Map;

class OrderTemplateActionClickListener implements View.OnClickListener {

    final OrderTemplateActivity.OrderAdapter adapter;

    /**
     * The row's raw field map; it is read at click time, so later changes to the map are seen.
     */
    final Map item;

    OrderTemplateActionClickListener(OrderTemplateActivity.OrderAdapter adapter, Map item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        this.adapter.activity.sendReminder(1,
                com.example.taojinzi_seller.util.AppUtils.toStringSafe(this.item.get("order_id")),
                com.example.taojinzi_seller.util.AppUtils.toStringSafe(this.item.get("order_sn")));
    }
}
