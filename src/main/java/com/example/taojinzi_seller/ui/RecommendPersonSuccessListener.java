/*
 * Volley success callback for RecommendPersonActivity's IM user-info request; it does not change
 * the loading indicator, and only OK replies reach onImUserInfoLoaded.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class RecommendPersonSuccessListener implements Response.Listener {
    final RecommendPersonActivity activity;

    RecommendPersonSuccessListener(final RecommendPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Object obj) {
        handleResponse((CommonResponse) obj);
    }

    public void handleResponse(final CommonResponse response) {
        // A null reply is treated the same as a non-OK one and passed to handleApiResponse as
        // null.
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
        } else {
            this.activity.onImUserInfoLoaded(response);
        }
    }
}
