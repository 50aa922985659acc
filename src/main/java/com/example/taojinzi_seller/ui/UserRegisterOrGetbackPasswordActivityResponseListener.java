package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Handles the first request's reply. The loading dialog closes first, then a null or not-OK reply
 * goes to ResponseUtils and any other reply goes to handleVerifyCodeFor.
 */
class UserRegisterOrGetbackPasswordActivityResponseListener implements Response.Listener<CommonResponse> {
    final UserRegisterOrGetbackPasswordActivity activity;

    UserRegisterOrGetbackPasswordActivityResponseListener(
            UserRegisterOrGetbackPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(CommonResponse response) {
        handleRegisterResponse(response);
    }

    public void handleRegisterResponse(CommonResponse response) {
        // This runs before the branch, so the dialog closes on every outcome, including a null
        // reply.
        activity.loadingDialog.dismiss();
        // A null reply takes this branch too, so handleApiResponse can receive null here.
        if (null==response||!response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
        } else {
            UserRegisterOrGetbackPasswordActivity.handleVerifyCodeFor(activity, response);
        }
    }
}
