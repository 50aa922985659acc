/*
 * Volley success callback for StoreInformationActivity's shop-info request; loading stops on every
 * reply, and OK replies are handed to handleShopInfo.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class StoreInfoResponseListener implements Response.Listener {
    final StoreInformationActivity activity;

    StoreInfoResponseListener(final StoreInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Object obj) {
        handleResponse((CommonResponse) obj);
    }

    public void handleResponse(final CommonResponse response) {
        this.activity.loadingStop();
        // Null and non-OK replies share this branch, so handleApiResponse may be called with null.
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
        } else {
            this.activity.handleShopInfo(response);
        }
    }
}
