/*
 * Success callback of the cart-load request. onResponse hands the reply to
 * handleCartFourthResponse, which ends loading and then branches on it.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Handles the cart-load reply. Only an OK, non-null reply reaches onLoadCartSuccess.
 */
class CartLoadResponseListener implements Response.Listener<CommonResponse> {
    /**
     * The cart screen whose loading state and callbacks this listener drives.
     */
    final CartActivity activity;


    CartLoadResponseListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {
        // Delegating keeps the branch logic in a public method that takes the reply as it comes,
        // null included.
        handleCartFourthResponse(response);
    }

    public void handleCartFourthResponse(CommonResponse response) {
        // Ends loading on every outcome.
        activity.loadingStop();
        // Null and failed replies are both reported through ResponseUtils.
        if (null == response || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity, response);
        } else {
            activity.onLoadCartSuccess(response);
        }
    }
}
