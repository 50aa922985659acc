/*
 * Volley error callback for PurchasePreviewActivity that only delegates to
 * ResponseUtils.handleVolleyError; unlike the load and submit error listeners, it neither stops
 * nor fails the loading indicator.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchasePreviewErrorListener implements Response.ErrorListener {
    final PurchasePreviewActivity activity;

    PurchasePreviewErrorListener(final PurchasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        // No loadingStop or loadingFail call here, so any loading indicator shown for this request
        // stays as it is.
        ResponseUtils.handleVolleyError(this.activity, volleyError);
    }
}
