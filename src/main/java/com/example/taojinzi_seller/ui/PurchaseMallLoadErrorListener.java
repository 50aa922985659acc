/*
 * Handles a network failure for PurchaseMallActivity: it switches the activity to its
 * failed-loading state and then passes the error to the shared Volley error handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchaseMallLoadErrorListener implements Response.ErrorListener {
    final PurchaseMallActivity activity;

    PurchaseMallLoadErrorListener(PurchaseMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingFail();
        ResponseUtils.handleVolleyError(activity, error);
    }
}
