/*
 * Success callback of the clear-cart request. It forwards to handleCartSecondResponse, which ends
 * loading and then branches on the reply.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Handles the clear-cart reply. Only an OK, non-null reply reaches onClearCartSuccess.
 */
class CartClearResponseListener implements Response.Listener<CommonResponse> {
    final CartActivity activity;

    CartClearResponseListener(CartActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(CommonResponse response) {
        // onResponse only delegates, so the public handler can also be called directly with any
        // reply, including null.
        handleCartSecondResponse(response);
    }

    public void handleCartSecondResponse(CommonResponse response) {
        // Ends loading on every outcome.
        activity.loadingStop();
        // Null is treated as a failure and passed to handleApiResponse.
        if(null==response||!response.isOK()){
            ResponseUtils.handleApiResponse(activity,response);
        } else {
            // onClearCartSuccess receives the whole reply object.
            activity.onClearCartSuccess(response);
        }
    }
}
