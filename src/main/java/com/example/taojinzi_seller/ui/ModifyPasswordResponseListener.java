/*
 * Finishes a password change request. Loading always stops. A null or non-OK response is reported
 * through the shared API handler, and only an OK response calls onChangePasswordSuccess on the
 * activity.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class ModifyPasswordResponseListener implements Response.Listener<CommonResponse> {
    final ModifyPasswordActivity activity;

    ModifyPasswordResponseListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    public void onResponse(CommonResponse response) {
        this.activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }
        this.activity.onChangePasswordSuccess(response);
    }
}
