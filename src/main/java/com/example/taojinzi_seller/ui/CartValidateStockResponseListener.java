/*
 * Success callback of the settlement request. After loading ends, an OK reply goes to
 * goToSettlement. A null or failed reply is reported and then followed by a fresh cart load.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Handles the settlement reply. An OK reply proceeds to goToSettlement.
 */
class CartValidateStockResponseListener implements Response.Listener<CommonResponse> {
    final CartActivity activity;

    CartValidateStockResponseListener(CartActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(CommonResponse response) {
        // Only delegates, so the public handler can be driven directly.
        handleCartThirdResponse(response);
    }

    public void handleCartThirdResponse(CommonResponse response) {
        // Ends loading before either branch.
        activity.loadingStop();
        if(null==response||!response.isOK()) {
            // The report comes before loadCart, so the error is shown while the reload starts.
            ResponseUtils.handleApiResponse(activity,response);
            // After a failure the cart is reloaded, so the list matches the server again.
            activity.loadCart();
        }else {
            activity.goToSettlement(response);
        }
    }
}
