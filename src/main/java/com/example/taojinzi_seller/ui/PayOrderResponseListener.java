/*
 * Volley success listener on the payment screen. It stops loading, routes a null or non-OK
 * response to the shared API-response handler, and otherwise has the activity show its balance
 * dialog from the response.
 */
package com.example.taojinzi_seller.ui;

import com.example.taojinzi_seller.api.response.CommonResponse;

class PayOrderResponseListener implements com.android.volley.Response.Listener {

    final PayOrderActivity activity;

    PayOrderResponseListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handlePayResponse((CommonResponse) response);
    }

    public void handlePayResponse(CommonResponse response) {
        this.activity.loadingStop();

        // The null test comes first, so isOK is never called on null.
        if (response == null || !response.isOK()) {
            com.example.taojinzi_seller.util.ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }

        this.activity.showBalanceDialog(response);
    }
}
