/*
 * Volley success callback for a WithdrawActivity request. It ends the loading state before it
 * looks at the CommonResponse reply in any way.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Handles this request's reply. Null or failed replies go to ResponseUtils, and OK replies go to
 * handleCashTaxFor.
 */
class WithdrawActivityResponseListener implements Response.Listener<CommonResponse> {
    final WithdrawActivity activity;

    WithdrawActivityResponseListener(
            WithdrawActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(CommonResponse response) {
        handleWithdrawResponse(response);
    }

    public void handleWithdrawResponse(CommonResponse response) {
        activity.loadingStop();
        // Null is tested before isOK, so a missing reply reaches ResponseUtils instead of
        // throwing.
        if (null==response||!response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
        } else {
            // handleCashTaxFor is static, so the activity is passed to it explicitly.
            WithdrawActivity.handleCashTaxFor(activity, response);
        }
    }
}
