package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Handles the first cart request's reply. OK replies go to onRemoveCartSuccess, and null or failed replies
 * go to ResponseUtils.
 */
class CartActivityResponseListener implements Response.Listener<CommonResponse> {
    final CartActivity activity;

    CartActivityResponseListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {
        handleCartResponse(response);
    }

    public void handleCartResponse(CommonResponse response) {
        // Ends loading on every outcome.
        activity.loadingStop();
        // A null reply takes the error branch.
        if (null == response || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity, response);
        } else {
            activity.onRemoveCartSuccess(response);
        }
    }
}
