/*
 * Delivers a month-total query result to BalanceActivity. On a pull-to-refresh it first ends the
 * loading state and the pull gesture. It then sends a null or non-OK response to the shared API
 * handler and an OK one to handleMonthTotalResponse, along with the original query key.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class BalanceResponseListener implements Response.Listener<CommonResponse> {
    final BalanceActivity activity;
    final boolean isRefresh;
    final String queryKey;

    BalanceResponseListener(BalanceActivity activity, boolean isRefresh, String queryKey) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.queryKey = queryKey;
    }

    public void onResponse(CommonResponse response) {
        // This runs before the status check so that the refresh indicator also ends when the
        // request failed.
        if (this.isRefresh) {
            this.activity.loadingStop();
            this.activity.pullListView.onRefreshComplete();
        }
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }
        this.activity.handleMonthTotalResponse(response, this.queryKey, this.isRefresh);
    }
}
