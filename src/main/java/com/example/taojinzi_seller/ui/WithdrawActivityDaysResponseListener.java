/*
 * Volley success callback typed to WithdrawDaysResponse rather than CommonResponse. It always
 * stops the activity's loading state before it looks at the reply.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.WithdrawDaysResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Handles the withdraw-days reply. Null or failed replies go to ResponseUtils, and OK replies go
 * to handleWithdrawDaysFor.
 */
class WithdrawActivityDaysResponseListener implements Response.Listener<WithdrawDaysResponse> {
    final WithdrawActivity activity;

    WithdrawActivityDaysResponseListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(WithdrawDaysResponse response) {

        handleWithdrawDaysResponse(response);
    }

    public void handleWithdrawDaysResponse(WithdrawDaysResponse response) {
        activity.loadingStop();
        // Null is tested before isOK, so a missing reply goes to ResponseUtils instead of
        // throwing.
        if(null==response||!response.isOK()){
            ResponseUtils.handleApiResponse(activity,response);
        } else {
            // handleWithdrawDaysFor is static, so the activity is passed to it explicitly along
            // with the reply.
            WithdrawActivity.handleWithdrawDaysFor(activity, response);
        }
    }
}
