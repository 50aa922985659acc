/*
 * Error callback of the cart-load request, paired with CartLoadResponseListener. It puts the cart
 * screen into its failed-loading state and reports the Volley error.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Network error path for the cart-load request. It marks loading as failed, then reports the
 * error.
 */
class CartLoadErrorListener implements Response.ErrorListener {
    final CartActivity activity;

    CartLoadErrorListener(
            CartActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Otherwise loading would stay on after the request fails outright.
        activity.loadingFail();
        // The error is reported after the state change, so any message appears over the failed
        // state.
        ResponseUtils.handleVolleyError(activity, error);
    }
}
