package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Handles the bank info reply on the withdraw screen. OK replies go to handleBankInfoFor, and all
 * others go to ResponseUtils.
 */
class WithdrawActivityBalanceResponseListener implements Response.Listener<CommonResponse> {
    final WithdrawActivity activity;

    WithdrawActivityBalanceResponseListener(
            WithdrawActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(CommonResponse response) {

        handleWithdrawBalanceResponse(response);
    }

    public void handleWithdrawBalanceResponse(CommonResponse response) {
        // Ends loading on every outcome.
        activity.loadingStop();
        // Null is routed to handleApiResponse, which must accept it.
        if (null==response||!response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
        } else {
            WithdrawActivity.handleBankInfoFor(activity, response);
        }
    }
}
