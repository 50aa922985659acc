/*
 * Handles a reply whose success path is onAddToCartSuccess: loading stops first in every case, and
 * a null or failed reply shows either the server's message or the shared handling.
 */
package com.example.taojinzi_seller.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchaseMallResponseListener implements Response.Listener<CommonResponse> {
    final PurchaseMallActivity activity;

    PurchaseMallResponseListener(PurchaseMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {
        activity.loadingStop();
        if (response == null || !response.isOK()) {
            // Code "1" shows the server's responseMessage as a short toast; every other failure,
            // including a null reply, goes to handleApiResponse. The null test keeps getCode from
            // running on null.
            if (response != null && response.getCode().equals("1")) {
                Toast.makeText(activity, response.responseMessage, Toast.LENGTH_SHORT).show();
            } else {
                ResponseUtils.handleApiResponse(activity, response);
            }
            return;
        }
        // Only an OK response reaches onAddToCartSuccess.
        activity.onAddToCartSuccess(response);
    }
}
