package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * On a network error it stops whichever progress UI the request started: the loading view for
 * paging, the pull-to-refresh header for a refresh. A failed page load steps page back, so the
 * same page is asked for again.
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
            activity.page--;
        } else {
            activity.refreshListView.onRefreshComplete();
        }
        ResponseUtils.handleVolleyError(activity, volleyerror);
    }
}
