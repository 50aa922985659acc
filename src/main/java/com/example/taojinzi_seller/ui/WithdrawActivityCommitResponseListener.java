/*
 * Volley success callback for the withdraw submit request. It dismisses loadingDialog and routes a
 * null or not-OK reply to ResponseUtils.handleApiResponse. An OK reply goes to the activity's
 * handleWithdrawSuccess.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class WithdrawActivityCommitResponseListener implements Response.Listener<CommonResponse> {
    final WithdrawActivity activity;

    WithdrawActivityCommitResponseListener(
            WithdrawActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(CommonResponse response) {
        handleWithdrawCommitResponse(response);
    }

    public void handleWithdrawCommitResponse(CommonResponse response) {
        activity.loadingDialog.dismiss();
        // Null is tested before isOK, so a missing reply never causes a null dereference.
        if (null==response||!response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
        } else {
            activity.handleWithdrawSuccess(response);
        }
    }
}
