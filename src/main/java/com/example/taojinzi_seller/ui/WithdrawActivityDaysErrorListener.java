/*
 * Volley error callback for WithdrawActivity's days request. It stops loading with loadingStop,
 * then reports the error through ResponseUtils.handleVolleyError.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class WithdrawActivityDaysErrorListener implements Response.ErrorListener {
    final WithdrawActivity activity;

    WithdrawActivityDaysErrorListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingStop();
        ResponseUtils.handleVolleyError(activity, error);
    }
}
