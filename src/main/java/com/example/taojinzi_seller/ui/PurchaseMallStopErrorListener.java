/*
 * Handles a network error by stopping the loading indicator and passing the error to the shared
 * handler; unlike PurchaseMallLoadErrorListener it does not call loadingFail.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchaseMallStopErrorListener implements Response.ErrorListener {
    final PurchaseMallActivity activity;

    PurchaseMallStopErrorListener(PurchaseMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingStop();
        ResponseUtils.handleVolleyError(activity, error);
    }
}
