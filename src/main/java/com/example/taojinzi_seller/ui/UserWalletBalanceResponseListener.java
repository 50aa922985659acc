/*
 * Success callback of the wallet balance request. onResponse delegates to
 * handleWalletSecondResponse, which stops loading, then passes an OK reply to showBalance and any
 * other reply to ResponseUtils.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Wallet's second request listener. Only an OK, non-null reply reaches showBalance.
 */
class UserWalletBalanceResponseListener implements Response.Listener<CommonResponse> {
    final UserWalletActivity activity;

    UserWalletBalanceResponseListener(
            UserWalletActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(CommonResponse response) {
        // Delegation keeps the branch in a public method that callers can drive directly.
        handleWalletSecondResponse(response);
    }

    public void handleWalletSecondResponse(CommonResponse response) {
        // Stops loading whether or not the balance can be shown.
        activity.loadingStop();
        // A null reply goes to handleApiResponse, so that helper must accept null.
        if (null==response||!response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
        } else {
            // showBalance receives the whole reply object.
            activity.showBalance(response);
        }
    }
}
