/*
 * Paired with CartClearResponseListener as the two callbacks of the clear-cart request; both hold
 * the CartActivity they report to.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Network error path for the clear-cart request. It marks loading as failed, then reports the
 * error.
 */
class CartClearErrorListener implements Response.ErrorListener {
    final CartActivity activity;

    CartClearErrorListener(
            CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Needed because no response callback follows an error.
        activity.loadingFail();
        // Reporting comes after loadingFail, so the screen has already left its loading state when
        // the error is shown.
        ResponseUtils.handleVolleyError(activity, error);

    }
}
