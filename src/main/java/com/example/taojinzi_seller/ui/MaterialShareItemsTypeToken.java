/*
 * Subclassing TypeToken captures the generic type List<Map<String, Object>>, so Gson can
 * deserialize a JSON array into a list of string-keyed maps.
 */
package com.example.taojinzi_seller.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class MaterialShareItemsTypeToken extends TypeToken<List<Map<String, Object>>> {
    final MaterialShareActivity activity;

    MaterialShareItemsTypeToken(MaterialShareActivity activity) {
        this.activity = activity;
    }
}
