/*
 * Completes the request whose OK result is passed to cacheDictResponse, together with the value
 * captured when the listener was built. Loading stops first. A null or non-OK response is sent to
 * the shared API handler instead.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class ModifyWChatResponseListener implements Response.Listener<CommonResponse> {
    final ModifyWChatActivity activity;
    final String value;

    ModifyWChatResponseListener(ModifyWChatActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    public void onResponse(CommonResponse response) {
        this.activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }
        this.activity.cacheDictResponse(response, this.value);
    }
}
