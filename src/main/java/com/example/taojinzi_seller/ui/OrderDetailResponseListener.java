/*
 * Volley success listener for the order detail load. It stops the loading indicator, routes a null
 * or non-OK CommonResponse to the shared API-response handler, and hands any other response to
 * bindOrder.
 */
package com.example.taojinzi_seller.ui;

import com.example.taojinzi_seller.api.response.CommonResponse;

class OrderDetailResponseListener implements com.android.volley.Response.Listener {

    final OrderDetailActivity activity;

    OrderDetailResponseListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleOrderResponse((CommonResponse) response);
    }

    public void handleOrderResponse(CommonResponse response) {
        this.activity.loadingStop();

        // The null test comes first, so isOK is never called on null; the handler itself receives
        // the null.
        if (response == null || !response.isOK()) {
            com.example.taojinzi_seller.util.ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }

        this.activity.bindOrder(response);
    }
}
