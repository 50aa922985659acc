/*
 * Receives a reply whose success path is fillOrder: loading stops in every case, null or failed
 * replies go to the shared handler, and OK replies are passed to fillOrder.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchaseOrderDetailResponseListener implements Response.Listener<CommonResponse> {
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderDetailResponseListener(PurchaseOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {
        activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity, response);
            return;
        }
        activity.fillOrder(response);
    }
}
