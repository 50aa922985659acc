/*
 * Success callback for the second request of the register or password-recovery screen. onResponse
 * passes the reply to handleSecondRegisterResponse, which closes the loading dialog and then
 * branches.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Handles the second request's reply. A null or not-OK reply goes to ResponseUtils, and only an OK
 * reply reaches handleResetResult.
 */
class SubmitNewPasswordResponseListener implements Response.Listener<CommonResponse> {
    /**
     * The screen that owns loadingDialog.
     */
    final UserRegisterOrGetbackPasswordActivity activity;

    SubmitNewPasswordResponseListener(
            UserRegisterOrGetbackPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(CommonResponse response) {
        // Delegating lets the public handler be driven with any reply, null included.
        handleSecondRegisterResponse(response);
    }

    public void handleSecondRegisterResponse(CommonResponse response) {
        // Dismissed before branching, so the dialog closes for success, failure and a null reply
        // alike.
        activity.loadingDialog.dismiss();
        // A null reply is routed to handleApiResponse as well, so that helper must accept null.
        if (null==response||!response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
        } else {
            // handleResetResult gets the full reply, and what happens next is left to the
            // activity.
            activity.handleResetResult(response);
        }
    }
}
