/*
 * Passes a good app-version response to MainActivity.handleAppVersion. Unlike
 * LoadingVersionListener, a null or not-OK response is reported through
 * ResponseUtils.handleApiResponse instead of being skipped silently.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.QueryAppVersionResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MainVersionResponseListener implements Response.Listener<QueryAppVersionResponse> {
    final MainActivity activity;

    MainVersionResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(QueryAppVersionResponse response) {

        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
            return;
        }

        activity.handleAppVersion(response);
    }
}
