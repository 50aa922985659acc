/*
 * Receives a reply whose success path is showCartCount; null or failed replies go to the shared
 * handler. Unlike PurchaseMallResponseListener, no loading indicator is stopped.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchaseMallSimpleResponseListener implements Response.Listener<CommonResponse> {
    final PurchaseMallActivity activity;

    PurchaseMallSimpleResponseListener(PurchaseMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity, response);
            return;
        }
        activity.showCartCount(response);
    }
}
