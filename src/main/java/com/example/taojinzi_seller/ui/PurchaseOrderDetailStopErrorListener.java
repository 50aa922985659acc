/*
 * Handles a network error for PurchaseOrderDetailActivity by stopping the loading indicator,
 * without loadingFail, and passing the error to the shared Volley error handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchaseOrderDetailStopErrorListener implements Response.ErrorListener {
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderDetailStopErrorListener(PurchaseOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingStop();
        ResponseUtils.handleVolleyError(activity, error);
    }
}
