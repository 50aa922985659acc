/*
 * Volley error callback for loading UserBankCardActivity's card information; it puts the page into
 * the failed-loading state, then runs the shared Volley error handling.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class UserBankCardErrorListener implements Response.ErrorListener {
    final UserBankCardActivity activity;

    UserBankCardErrorListener(final UserBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        this.activity.loadingFail();
        ResponseUtils.handleVolleyError(this.activity, volleyError);
    }
}
