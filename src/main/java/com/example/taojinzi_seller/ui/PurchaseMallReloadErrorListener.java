/*
 * On a network error for a reload request: calls loadingStop and ends the pull-to-refresh
 * animation after a refresh. After a load-more it steps pageNumber back so that page is retried,
 * then reports the error.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchaseMallReloadErrorListener implements Response.ErrorListener {
    final PurchaseMallActivity activity;
    final boolean isRefresh;

    PurchaseMallReloadErrorListener(PurchaseMallActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingStop();
        if (isRefresh) activity.refreshListView.onRefreshComplete();
        if (!isRefresh) activity.pageNumber--;
        ResponseUtils.handleVolleyError(activity, error);
    }
}
