/*
 * Success callback for a reload request. It calls loadingStop, ends the pull-to-refresh animation
 * after a refresh, and passes an OK response to handleFilteredGoodsResponse. Null or failed
 * responses go to ResponseUtils.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchaseMallReloadSuccessListener implements Response.Listener {
    final PurchaseMallActivity activity;
    final boolean isRefresh;

    PurchaseMallReloadSuccessListener(PurchaseMallActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse((CommonResponse) response);
    }

    public void handleResponse(CommonResponse response) {
        // Loading and the refresh animation stop before the response is checked, so they end on
        // failure too.
        activity.loadingStop();
        if (isRefresh) activity.refreshListView.onRefreshComplete();
        if (response != null && response.isOK()) {
            activity.handleFilteredGoodsResponse(response, isRefresh);
        } else {
            ResponseUtils.handleApiResponse(activity, response);
        }
    }
}
