/*
 * Subclassing Gson's TypeToken keeps the generic type List<Map<String, String>>, so getType lets
 * Gson parse an order's goods JSON into a list of string maps.
 */
package com.example.taojinzi_seller.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class OrderGoodsTypeToken extends TypeToken<List<Map<String, String>>> {
	final OrderListFragment.OrderListAdapter adapter;

	OrderGoodsTypeToken(OrderListFragment.OrderListAdapter adapter) {
		this.adapter = adapter;
	}

}
