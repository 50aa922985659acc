/*
 * Volley success callback for the exam screen's check request: it stops the loading state and acts
 * only on failure, passing a null or non-OK response to the shared API-response handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class ExamineCheckResponseListener implements Response.Listener<CommonResponse> {

    final ExamineActivity activity;

    ExamineCheckResponseListener(ExamineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {
        activity.loadingStop();
        if (response == null || !response.isOK())
            ResponseUtils.handleApiResponse(activity, response);
    }
}
