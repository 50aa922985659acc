/*
 * Passes a good response to MainActivity.handleGrabCustomers; a null or not-OK one is reported
 * through ResponseUtils.handleApiResponse. No message is sent to the main handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MainOrderResponseListener implements Response.Listener<CommonResponse> {
    final MainActivity activity;

    MainOrderResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {

        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
            return;
        }

        activity.handleGrabCustomers(response);
    }
}
