/*
 * Error callback of the settlement request, paired with CartValidateStockResponseListener. It
 * marks the cart screen's loading as failed and reports the Volley error.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Network error path for the settlement request. Unlike the failed-reply path, it does not reload
 * the cart.
 */
class CartValidateStockErrorListener implements Response.ErrorListener {

    /**
     * The screen whose loading state is changed and against which the error is reported.
     */
    final CartActivity activity;

    CartValidateStockErrorListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Marks loading as failed before the error is reported.
        activity.loadingFail();
        ResponseUtils.handleVolleyError(activity, error);
    }
}
