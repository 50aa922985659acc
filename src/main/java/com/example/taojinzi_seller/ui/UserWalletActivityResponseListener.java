package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Wallet's first request listener. It stops the loading state, then passes null or failed replies
 * to ResponseUtils and OK replies to handleBindBankStatusFor.
 */
class UserWalletActivityResponseListener implements Response.Listener<CommonResponse> {
    final UserWalletActivity activity;

    UserWalletActivityResponseListener(
            UserWalletActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(CommonResponse response) {
        handleWalletResponse(response);
    }

    public void handleWalletResponse(CommonResponse response) {
        // Runs on every outcome, so loading never stays on screen.
        activity.loadingStop();
        // A null reply is treated the same as a failed reply.
        if (null==response||!response.isOK()) {
            ResponseUtils.handleApiResponse(activity,response);
        } else {
            UserWalletActivity.handleBindBankStatusFor(activity, response);
        }
    }
}
