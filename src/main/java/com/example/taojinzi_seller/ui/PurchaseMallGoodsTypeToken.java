/*
 * Captures the generic type List<Map<String, Object>> so Gson can parse the SKU JSON in
 * PurchaseMallGoodsClickListener into a list of maps.
 */
package com.example.taojinzi_seller.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class PurchaseMallGoodsTypeToken extends TypeToken<List<Map<String, Object>>> {
    final PurchaseMallGoodsClickListener holder;

    PurchaseMallGoodsTypeToken(PurchaseMallGoodsClickListener holder) {
        this.holder = holder;
    }
}
