/*
 * Posts code 1 so the main handler hides all loading views. It then reports a null or not-OK
 * response through ResponseUtils, or passes a good one to handleSpeCustomerExists.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MainSyncResponseListener implements Response.Listener<CommonResponse> {
    final MainActivity activity;

    MainSyncResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {

        Message message = new Message();
        // Sent ahead of the result check, so the loading views are cleared whether or not the
        // server accepted the request.
        message.what = 1;
        activity.mainHandler.sendMessage(message);

        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
            return;
        }

        activity.handleSpeCustomerExists(response);
    }
}
