/*
 * Passes a good response to MainActivity.handleCartCount; a null or not-OK one is reported through
 * ResponseUtils.handleApiResponse. No handler message is sent.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MainUserResponseListener implements Response.Listener<CommonResponse> {
    final MainActivity activity;

    MainUserResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {

        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
            return;
        }

        activity.handleCartCount(response);
    }
}
