/*
 * Posts code 1 so the main handler hides all loading views. It then reports a null or not-OK
 * response through ResponseUtils, or hands a good one to handleServiceAuth.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MainMessageResponseListener implements Response.Listener<CommonResponse> {
    final MainActivity activity;

    MainMessageResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {

        Message message = new Message();
        // The message goes out first, so the loading views are cleared after every response, good
        // or bad.
        message.what = 1;
        activity.mainHandler.sendMessage(message);

        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
            return;
        }

        activity.handleServiceAuth(response);
    }
}
