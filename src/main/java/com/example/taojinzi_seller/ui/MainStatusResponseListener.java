/*
 * Hands a good response to MainActivity.handleUnreadNum; a null or not-OK one goes to
 * ResponseUtils.handleApiResponse. No message is posted to mainHandler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MainStatusResponseListener implements Response.Listener<CommonResponse> {
    final MainActivity activity;

    MainStatusResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {

        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
            return;
        }

        activity.handleUnreadNum(response);
    }
}
