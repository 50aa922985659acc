package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * On a network error it stops whichever progress UI the request started: the loading view for
 * paging, the pull-to-refresh header for a refresh.
 */
class MyClientErrorListener implements Response.ErrorListener {

    final MyClientForDistributionActivity activity;
    final boolean refreshing;

    MyClientErrorListener(MyClientForDistributionActivity activity, boolean flag) {
        super();
        this.activity = activity;
        refreshing = flag;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        if (!refreshing) {
            activity.loadingStop();
        } else {
            activity.refreshListView.onRefreshComplete();
        }
        ResponseUtils.handleVolleyError(activity, volleyerror);
    }
}
