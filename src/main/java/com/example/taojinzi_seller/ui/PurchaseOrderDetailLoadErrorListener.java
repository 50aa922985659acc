/*
 * Handles a network error for PurchaseOrderDetailActivity by putting it into its failed-loading
 * state, rather than only stopping the indicator, then passing the error to the shared handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchaseOrderDetailLoadErrorListener implements Response.ErrorListener {
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderDetailLoadErrorListener(PurchaseOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingFail();
        ResponseUtils.handleVolleyError(activity, error);
    }
}
