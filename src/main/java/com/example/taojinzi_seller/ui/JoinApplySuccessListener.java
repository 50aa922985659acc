/*
 * Handles a join-application list response. It first signals the handler to end the matching
 * progress UI. It then reports a null or not-OK response, or passes the data and the refresh flag
 * to handleApplyResponse.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class JoinApplySuccessListener implements Response.Listener<CommonResponse> {
    final JoinApplyActivity activity;
    final boolean refresh;

    JoinApplySuccessListener(JoinApplyActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(CommonResponse response) {

        Message message = new Message();
        // Uses the same codes as the error listener: 1 hides the loading view after a load-more,
        // and 0 ends the pull-to-refresh.
        if (!refresh) {
            message.what = 1;
        } else {
            message.what = 0;
        }
        // The message is sent before the result check, so the indicator stops even when the
        // response is null or not OK.
        activity.handler.sendMessage(message);

        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
            return;
        }
        activity.handleApplyResponse(response, refresh);
    }
}
