/*
 * Volley error callback for a WithdrawActivity request. It stops loading with loadingStop, then
 * passes the error to ResponseUtils.handleVolleyError.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class WithdrawActivityErrorListener implements Response.ErrorListener {
    final WithdrawActivity activity;

    WithdrawActivityErrorListener(
            WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingStop();
        ResponseUtils.handleVolleyError(activity, error);
    }
}
