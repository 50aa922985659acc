/*
 * Error callback of the wallet balance request, paired with UserWalletBalanceResponseListener. It
 * ends loading with loadingStop, not loadingFail, then reports the Volley error.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Network error path for the balance request. Loading stops before the error is reported.
 */
class UserWalletBalanceErrorListener implements Response.ErrorListener {
    final UserWalletActivity activity;

    UserWalletBalanceErrorListener(
            UserWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Without this, loading would stay on after a failed balance request.
        activity.loadingStop();
        // showBalance is not called on this path.
        ResponseUtils.handleVolleyError(activity, error);
    }
}
