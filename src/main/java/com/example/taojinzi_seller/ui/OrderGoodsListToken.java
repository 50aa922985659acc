/*
 * Gives Gson the runtime type List<Map<String, String>>, which the adapter uses to parse each
 * order's order_goods JSON into per-goods string maps.
 */
package com.example.taojinzi_seller.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class OrderGoodsListToken extends TypeToken<List<Map<String, String>>> {
    final PurchaseGoodsListFragment.OrderListAdapter adapter;

    OrderGoodsListToken(PurchaseGoodsListFragment.OrderListAdapter adapter) {
        this.adapter = adapter;
    }
}
