/*
 * Handles a failed network request for the balance screen by ending its progress UI when the
 * request was a refresh, then passing the error to the shared error handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class BalanceErrorListener implements Response.ErrorListener {

    final BalanceActivity activity;
    final boolean refreshing;

    BalanceErrorListener(BalanceActivity activity, boolean flag) {
        super();
        this.activity = activity;
        refreshing = flag;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        // Only a refresh request shows the loading view and pull-refresh header, so only then are
        // both stopped.
        if (refreshing) {
            activity.loadingStop();
            activity.pullListView.onRefreshComplete();
        }
        ResponseUtils.handleVolleyError(activity, volleyerror);
    }
}
