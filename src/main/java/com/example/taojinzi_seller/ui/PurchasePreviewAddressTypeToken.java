/*
 * Gson type token whose anonymous-style subclass keeps the generic type List<Map<String, Object>>
 * at runtime, so a JSON array of objects can be read into maps.
 */
package com.example.taojinzi_seller.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class PurchasePreviewAddressTypeToken extends TypeToken<List<Map<String, Object>>> {
    final PurchasePreviewActivity activity;

    PurchasePreviewAddressTypeToken(final PurchasePreviewActivity activity) {
        this.activity = activity;
    }
}
