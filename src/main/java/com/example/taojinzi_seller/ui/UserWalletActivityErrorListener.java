/*
 * Volley error callback for UserWalletActivity. It ends loading with loadingStop instead of
 * loadingFail, then hands the error to ResponseUtils.handleVolleyError.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class UserWalletActivityErrorListener implements Response.ErrorListener {
    final UserWalletActivity activity;

    UserWalletActivityErrorListener(
            UserWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingStop();
        ResponseUtils.handleVolleyError(activity, error);
    }
}
