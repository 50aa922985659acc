/*
 * Volley error callback for the exam screen's load request: it marks the activity's loading as
 * failed, then hands the error to the shared Volley error handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class ExamineLoadErrorListener implements Response.ErrorListener {
    final ExamineActivity activity;
    ExamineLoadErrorListener(ExamineActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingFail();
        ResponseUtils.handleVolleyError(activity, error);
    }
}
