/*
 * Volley error callback for CartActivity; every failed request goes straight to
 * ResponseUtils.handleVolleyError, and nothing on the activity's loading state is touched first.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class CartErrorListener implements Response.ErrorListener {
    final CartActivity activity;

    CartErrorListener(final CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        ResponseUtils.handleVolleyError(this.activity, volleyError);
    }
}
