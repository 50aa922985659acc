/*
 * Completes the referee save. After loading stops, a null or non-OK response is reported by the
 * shared API handler and handling ends. An OK response calls onUpdateRefereeSuccess on the
 * activity.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class ModifyRecommendSaveResponseListener implements Response.Listener<CommonResponse> {
    final ModifyRecommendPersonActivity activity;

    ModifyRecommendSaveResponseListener(ModifyRecommendPersonActivity activity) {
        this.activity = activity;
    }

    public void onResponse(CommonResponse response) {
        this.activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }
        this.activity.onUpdateRefereeSuccess(response);
    }
}
