/*
 * Gson type token that keeps List<Map<String, String>> at runtime, so JSON arrays of string-valued
 * objects can be read into lists of maps.
 */
package com.example.taojinzi_seller.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class PurchasePreviewMapTypeToken extends TypeToken<List<Map<String, String>>> {
    final PurchasePreviewActivity activity;

    PurchasePreviewMapTypeToken(final PurchasePreviewActivity activity) {
        this.activity = activity;
    }
}
