/*
 * Click handler for one order row. It builds an intent for OrderDetailActivity from the hosting
 * fragment's activity and starts it.
 */
package com.example.taojinzi_seller.ui;

import android.content.Intent;
import android.view.View;

import com.example.taojinzi_seller.util.AppUtils;

import java.util.Map;

/**
 * Opens the order detail screen with the order id and the tab's status, so the detail screen can
 * match the list tab.
 */
class OrderListItemClickListener implements View.OnClickListener {
	final OrderListFragment.OrderListAdapter adapter;
	final Map order;

	OrderListItemClickListener(OrderListFragment.OrderListAdapter adapter, Map order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.getActivity(), OrderDetailActivity.class);
		intent.putExtra("order_id", AppUtils.toStringSafe(order.get("order_id")));
		// The fragment's status field is read at click time, not when the listener was created.
		intent.putExtra("status", adapter.fragment.status);
		adapter.fragment.getActivity().startActivity(intent);
	}
}
