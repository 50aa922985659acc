package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * A failed goods-detail load calls loadingFail rather than loadingStop before the shared Volley
 * error handling.
 */
class PurchasePreviewSubmitErrorListener implements Response.ErrorListener {
    final PurchasePreviewActivity activity;

    PurchasePreviewSubmitErrorListener(final PurchasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        this.activity.loadingFail();
        ResponseUtils.handleVolleyError(this.activity, volleyError);
    }
}
