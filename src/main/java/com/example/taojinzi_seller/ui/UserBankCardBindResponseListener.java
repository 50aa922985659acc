/*
 * Volley success callback for UserBankCardActivity's bank-type request; loading stops on any
 * reply, and OK replies are handed to onBankTypesLoaded.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class UserBankCardBindResponseListener implements Response.Listener {
    final UserBankCardActivity activity;

    UserBankCardBindResponseListener(final UserBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Object obj) {
        handleResponse((CommonResponse) obj);
    }

    public void handleResponse(final CommonResponse response) {
        this.activity.loadingStop();
        // A null response is routed here together with non-OK ones, so handleApiResponse receives
        // null in that case.
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
        } else {
            this.activity.onBankTypesLoaded(response);
        }
    }
}
