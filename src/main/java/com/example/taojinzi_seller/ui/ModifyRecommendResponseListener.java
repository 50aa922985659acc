/*
 * Completes the request for the current referee. Loading always stops. The OK branch is tested
 * first and shows the result through showReferee, while a null or non-OK response goes to the
 * shared API handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class ModifyRecommendResponseListener implements Response.Listener<CommonResponse> {
    final ModifyRecommendPersonActivity activity;

    ModifyRecommendResponseListener(ModifyRecommendPersonActivity activity) {
        this.activity = activity;
    }

    public void onResponse(CommonResponse response) {
        this.activity.loadingStop();
        if (response != null && response.isOK()) {
            this.activity.showReferee(response);
        } else {
            ResponseUtils.handleApiResponse(this.activity, response);
        }
    }
}
