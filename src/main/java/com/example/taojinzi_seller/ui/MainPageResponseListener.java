/*
 * Posts code 1 so the main handler hides the loading views. It then reports a null or not-OK
 * response, or passes a good one to handleImUserInfo along with the position and flag given at
 * construction.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MainPageResponseListener implements Response.Listener<CommonResponse> {
    final MainActivity activity;
    /**
     * position and flag are fixed when the listener is created and passed through unchanged, so
     * each response is paired with the values its request was built with.
     */
    final int position;
    final boolean flag;

    MainPageResponseListener(MainActivity activity, int position, boolean flag) {
        this.activity = activity;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public void onResponse(CommonResponse response) {

        Message message = new Message();
        message.what = 1;
        activity.mainHandler.sendMessage(message);

        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
            return;
        }

        activity.handleImUserInfo(response, position, flag);
    }
}
