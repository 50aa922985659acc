/*
 * Receives a filter list reply for PurchaseMallActivity: it stops the loading indicator in every
 * case, sends null or failed replies to the shared handler, and passes good ones with their filter
 * type to applyFilterData.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Handles one filter list reply. The position is the filter type (0 brands, 1 categories) that
 * loadFilterList asked for.
 */
class PurchaseMallPageResponseListener implements Response.Listener<CommonResponse> {
    final PurchaseMallActivity activity;
    final int position;

    PurchaseMallPageResponseListener(PurchaseMallActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(CommonResponse response) {
        // Stopped before the status check, so the indicator clears on failure as well.
        activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity, response);
            return;
        }
        activity.applyFilterData(response, position);
    }
}
