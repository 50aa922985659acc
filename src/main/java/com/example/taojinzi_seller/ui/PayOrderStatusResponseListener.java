/*
 * Volley success listener on the payment screen. It stops loading, routes a null or non-OK
 * response to the shared API-response handler, and otherwise passes the response to
 * handlePaymentList.
 */
package com.example.taojinzi_seller.ui;

import com.example.taojinzi_seller.api.response.CommonResponse;

class PayOrderStatusResponseListener implements com.android.volley.Response.Listener {

    final PayOrderActivity activity;

    PayOrderStatusResponseListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handlePayStatusResponse((CommonResponse) response);
    }

    public void handlePayStatusResponse(CommonResponse response) {
        this.activity.loadingStop();

        // The null test comes first, so isOK is never called on null.
        if (response == null || !response.isOK()) {
            com.example.taojinzi_seller.util.ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }

        this.activity.handlePaymentList(response);
    }
}
