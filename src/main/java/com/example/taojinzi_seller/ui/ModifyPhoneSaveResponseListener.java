/*
 * Completes the request answered by onVerifyCodeSuccess. Loading stops on every outcome. A null or
 * non-OK response goes to the shared API handler and returns early, and an OK response reaches the
 * activity.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class ModifyPhoneSaveResponseListener implements Response.Listener<CommonResponse> {
    final ModifyPhoneActivity activity;

    ModifyPhoneSaveResponseListener(ModifyPhoneActivity activity) {
        this.activity = activity;
    }

    public void onResponse(CommonResponse response) {
        this.activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }
        this.activity.onVerifyCodeSuccess(response);
    }
}
