/*
 * Gson TypeToken subclass whose generic superclass records List<Map<String, String>>, so Gson can
 * deserialise a JSON array into string maps.
 */
package com.example.taojinzi_seller.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class OrderDetailListTypeToken extends TypeToken<List<Map<String, String>>> {

    final OrderDetailActivity activity;

    OrderDetailListTypeToken(OrderDetailActivity activity) {
        this.activity = activity;
    }
}
