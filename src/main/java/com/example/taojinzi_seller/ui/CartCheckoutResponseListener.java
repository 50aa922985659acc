/*
 * Success half of the checkout stock-check request. It clears the loading state, then routes a
 * null or failed reply to ResponseUtils and an OK one to onStockCheckSuccess.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Handles the stock check before checkout; only OK responses go on.
 */
class CartCheckoutResponseListener implements Response.Listener {
    final CartActivity activity;

    CartCheckoutResponseListener(final CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Object obj) {
        // The listener is raw, so the request must deliver a CommonResponse or this cast throws.
        handleResponse((CommonResponse) obj);
    }

    public void handleResponse(final CommonResponse response) {
        this.activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
        } else {
            this.activity.onStockCheckSuccess(response);
        }
    }
}
