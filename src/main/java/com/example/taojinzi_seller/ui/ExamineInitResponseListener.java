/*
 * Volley success callback for the exam screen's init request: loading stops first, then an OK
 * response goes to the activity's questions-loaded step, while a null or non-OK response goes to
 * the shared API-response handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class ExamineInitResponseListener implements Response.Listener<CommonResponse> {
    final ExamineActivity activity;

    ExamineInitResponseListener(ExamineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {
        activity.loadingStop();
        if (response != null && response.isOK())
            activity.onQuestionsLoaded(response);
        else
            ResponseUtils.handleApiResponse(activity, response);
    }
}
