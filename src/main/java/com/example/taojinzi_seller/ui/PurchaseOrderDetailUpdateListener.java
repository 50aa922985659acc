/*
 * Receives a reply whose success path is onStateUpdated: loading stops first in every case, null
 * or failed replies go to the shared handler, and OK replies reach onStateUpdated.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchaseOrderDetailUpdateListener implements Response.Listener<CommonResponse> {
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderDetailUpdateListener(PurchaseOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {
        activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity, response);
            return;
        }
        activity.onStateUpdated(response);
    }
}
