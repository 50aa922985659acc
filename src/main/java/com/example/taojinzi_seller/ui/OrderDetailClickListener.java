/*
 * Opens the purchase order detail screen for one tapped row, passing as extras the order's id and
 * number, the resolved status and the row position.
 */
package com.example.taojinzi_seller.ui;

import android.content.Intent;
import android.view.View;

import com.example.taojinzi_seller.util.AppUtils;

import java.util.Map;

class OrderDetailClickListener implements View.OnClickListener {
    final PurchaseGoodsListFragment.OrderListAdapter adapter;
    final Map order;
    final int status;
    final int position;

    OrderDetailClickListener(PurchaseGoodsListFragment.OrderListAdapter adapter, Map order, int status, int position) {
        this.adapter = adapter;
        this.order = order;
        this.status = status;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), PurchaseOrderDetailActivity.class);
        intent.putExtra("order_id", AppUtils.toStringSafe(order.get("order_id")));
        intent.putExtra("order_sn", AppUtils.toStringSafe(order.get("order_sn")));
        intent.putExtra("status", status);
        intent.putExtra("position", position);
        // The fragment's onActivityResult ignores the request code and reloads the list from page
        // 1 whenever this screen returns result code 1.
        adapter.fragment.startActivityForResult(intent, 1);
    }
}
