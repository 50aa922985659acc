/*
 * Volley error callback for saving a bank card in UserBankCardActivity; it uses loadingStop rather
 * than loadingFail, then runs the shared Volley error handling.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class UserBankCardSaveErrorListener implements Response.ErrorListener {
    final UserBankCardActivity activity;

    UserBankCardSaveErrorListener(final UserBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        this.activity.loadingStop();
        ResponseUtils.handleVolleyError(this.activity, volleyError);
    }
}
