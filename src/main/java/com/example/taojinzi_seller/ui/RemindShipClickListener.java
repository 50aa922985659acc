/*
 * Handles a tap on an order row's right button by passing action type 1, with the order's id and
 * number, to the fragment, which only shows a toast for that type.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

import com.example.taojinzi_seller.util.AppUtils;

import java.util.Map;

class RemindShipClickListener implements View.OnClickListener {
	final OrderListFragment.OrderListAdapter adapter;
	final Map order;

	RemindShipClickListener(OrderListFragment.OrderListAdapter adapter, Map order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.handleOrderAction(1, AppUtils.toStringSafe(order.get("order_id")), AppUtils.toStringSafe(order.get("order_sn")));
	}
	
}
