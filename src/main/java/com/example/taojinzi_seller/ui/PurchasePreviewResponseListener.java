/*
 * Volley success callback for the cart-count request of PurchasePreviewActivity; it does not touch
 * the loading indicator, and passes OK replies to onCartCountLoaded.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchasePreviewResponseListener implements Response.Listener {
    final PurchasePreviewActivity activity;

    PurchasePreviewResponseListener(final PurchasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Object obj) {
        handleResponse((CommonResponse) obj);
    }

    public void handleResponse(final CommonResponse response) {
        // Null and non-OK replies both go to ResponseUtils.handleApiResponse, so that method is
        // handed null when the request produced no response object.
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
        } else {
            this.activity.onCartCountLoaded(response);
        }
    }
}
