/*
 * Completes the save. Loading stops, and a null or non-OK response is reported through the shared
 * API handler. An OK response calls onUpdateSuccess with the value captured when the listener was
 * constructed.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class ModifyWChatSaveResponseListener implements Response.Listener<CommonResponse> {
    final ModifyWChatActivity activity;
    final String value;

    ModifyWChatSaveResponseListener(ModifyWChatActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    public void onResponse(CommonResponse response) {
        this.activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }
        this.activity.onUpdateSuccess(response, this.value);
    }
}
