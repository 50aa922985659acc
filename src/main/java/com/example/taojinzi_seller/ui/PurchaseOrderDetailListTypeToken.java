/*
 * Captures List<Map<String, String>> for Gson so PurchaseOrderDetailActivity can parse JSON into a
 * list of string maps.
 */
package com.example.taojinzi_seller.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class PurchaseOrderDetailListTypeToken extends TypeToken<List<Map<String, String>>> {
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderDetailListTypeToken(PurchaseOrderDetailActivity activity) {
        this.activity = activity;
    }
}
