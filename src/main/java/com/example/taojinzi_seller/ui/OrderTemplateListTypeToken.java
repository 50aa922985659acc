/*
 * Gson TypeToken subclass that records List<Map<String, String>> for the order list adapter, so
 * each order can be read back as a string map.
 */
package com.example.taojinzi_seller.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class OrderTemplateListTypeToken extends TypeToken<List<Map<String, String>>> {

    final OrderTemplateActivity.OrderAdapter adapter;

    OrderTemplateListTypeToken(OrderTemplateActivity.OrderAdapter adapter) {
        this.adapter = adapter;
    }
}
