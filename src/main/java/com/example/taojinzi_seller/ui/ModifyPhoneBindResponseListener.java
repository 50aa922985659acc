/*
 * Completes the mobile number update. After loading stops, a null or non-OK response is reported
 * by the shared API handler. An OK response calls onUpdateMobileSuccess with the phone number
 * captured when the listener was created.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class ModifyPhoneBindResponseListener implements Response.Listener<CommonResponse> {
    final ModifyPhoneActivity activity;
    final String phone;

    ModifyPhoneBindResponseListener(ModifyPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    public void onResponse(CommonResponse response) {
        this.activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }
        this.activity.onUpdateMobileSuccess(response, this.phone);
    }
}
