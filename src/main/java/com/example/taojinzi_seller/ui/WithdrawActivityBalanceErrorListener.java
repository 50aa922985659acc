/*
 * Volley error callback for WithdrawActivity's balance request. It stops loading through
 * loadingStop and then reports the error with ResponseUtils.handleVolleyError.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class WithdrawActivityBalanceErrorListener implements Response.ErrorListener {
    final WithdrawActivity activity;

    WithdrawActivityBalanceErrorListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingStop();
        ResponseUtils.handleVolleyError(activity, error);
    }
}
