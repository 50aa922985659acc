/*
 * Volley success callback for the goods-detail request of PurchasePreviewActivity; its error
 * partner calls loadingFail, while this side calls loadingStop on every reply before branching.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Handles the goods-detail load; stops loading, then passes only OK responses to the activity.
 */
class PurchasePreviewSubmitResponseListener implements Response.Listener {
    final PurchasePreviewActivity activity;

    PurchasePreviewSubmitResponseListener(final PurchasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Object obj) {
        handleResponse((CommonResponse) obj);
    }

    public void handleResponse(final CommonResponse response) {
        this.activity.loadingStop();
        // A null response also lands here, so handleApiResponse must cope with null;
        // onGoodsDetailLoaded only ever sees non-null OK replies.
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
        } else {
            this.activity.onGoodsDetailLoaded(response);
        }
    }
}
