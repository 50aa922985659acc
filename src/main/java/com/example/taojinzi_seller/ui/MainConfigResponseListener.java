/*
 * Passes a good response to MainActivity.handleContactList; a null or not-OK one is reported
 * through ResponseUtils.handleApiResponse. No handler message is sent, so the loading views do not
 * change.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MainConfigResponseListener implements Response.Listener<CommonResponse> {
    final MainActivity activity;

    MainConfigResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {

        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
            return;
        }

        activity.handleContactList(response);
    }
}
