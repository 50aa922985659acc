/*
 * Stops loading when the request completes and reports a null or non-OK response through the
 * shared API handler. On an OK response, stopping the loading indicator is the only effect.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class ModifyPhoneResponseListener implements Response.Listener<CommonResponse> {
    final ModifyPhoneActivity activity;

    ModifyPhoneResponseListener(ModifyPhoneActivity activity) {
        this.activity = activity;
    }

    public void onResponse(CommonResponse response) {
        this.activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
        }
    }
}
