/*
 * Success callback for a goods-list request. It calls loadingStop, ends the pull-to-refresh
 * animation after a refresh, and passes an OK response to handleGoodsResponse. Null or failed
 * responses go to ResponseUtils.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchaseMallSuccessListener implements Response.Listener {
    final PurchaseMallActivity activity;
    final boolean isRefresh;

    PurchaseMallSuccessListener(PurchaseMallActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse((CommonResponse) response);
    }

    public void handleResponse(CommonResponse response) {
        // Loading stops before the response is checked, so it also stops when the server reports
        // failure.
        activity.loadingStop();
        if (isRefresh) activity.refreshListView.onRefreshComplete();
        if (response != null && response.isOK()) {
            activity.handleGoodsResponse(response, isRefresh);
        } else {
            ResponseUtils.handleApiResponse(activity, response);
        }
    }
}
