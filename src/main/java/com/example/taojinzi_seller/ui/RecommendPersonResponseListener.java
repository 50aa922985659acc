/*
 * Volley success callback for RecommendPersonActivity's parent-info request; loadingStop runs
 * first on every reply, then the reply is either reported through the shared handling or passed to
 * onParentInfoLoaded.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class RecommendPersonResponseListener implements Response.Listener {
    final RecommendPersonActivity activity;

    RecommendPersonResponseListener(final RecommendPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Object obj) {
        handleResponse((CommonResponse) obj);
    }

    public void handleResponse(final CommonResponse response) {
        this.activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
            // The early return keeps onParentInfoLoaded from seeing a null or non-OK response.
            return;
        }
        this.activity.onParentInfoLoaded(response);
    }
}
