/*
 * Volley success listener on the payment screen. It stops the loading indicator, sends a null or
 * non-OK response to the shared API-response handler, and otherwise calls onBalancePaid with the
 * response.
 */
package com.example.taojinzi_seller.ui;

import com.example.taojinzi_seller.api.response.CommonResponse;

class PayOrderDetailResponseListener implements com.android.volley.Response.Listener {

    final PayOrderActivity activity;

    PayOrderDetailResponseListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handlePayDetailResponse((CommonResponse) response);
    }

    public void handlePayDetailResponse(CommonResponse response) {
        this.activity.loadingStop();

        // The null test comes first, so isOK is never called on null.
        if (response == null || !response.isOK()) {
            com.example.taojinzi_seller.util.ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }

        this.activity.onBalancePaid(response);
    }
}
