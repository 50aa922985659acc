/*
 * Handles a network error by passing it to the shared Volley error handler only; no loading
 * indicator is stopped or marked failed.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchaseMallToastErrorListener implements Response.ErrorListener {
    final PurchaseMallActivity activity;

    PurchaseMallToastErrorListener(PurchaseMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseUtils.handleVolleyError(activity, error);
    }
}
