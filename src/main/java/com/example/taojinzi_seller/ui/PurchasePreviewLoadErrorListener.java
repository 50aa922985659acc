package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Stops the loading indicator first so a failed add-to-cart does not leave it spinning.
 */
class PurchasePreviewLoadErrorListener implements Response.ErrorListener {
    final PurchasePreviewActivity activity;

    PurchasePreviewLoadErrorListener(final PurchasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        this.activity.loadingStop();
        ResponseUtils.handleVolleyError(this.activity, volleyError);
    }
}
