/*
 * Subclassing TypeToken keeps the generic type List<CartItemEntity> at runtime, so Gson can
 * deserialize a JSON array into cart item entities.
 */
package com.example.taojinzi_seller.ui;

import com.example.taojinzi_seller.entity.CartItemEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CartItemListToken extends TypeToken<List<CartItemEntity>> {
    final CartActivity activity;

    CartItemListToken(CartActivity activity) {
        this.activity = activity;
    }
}
