/*
 * Receives the reply to a cart submission for CartActivity: a null or failed reply goes to the
 * shared response handler, and only an OK one reaches onSubmitSelectedSuccess, with no loading
 * indicator touched.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class CartResponseListener implements Response.Listener<CommonResponse> {
    final CartActivity activity;

    CartResponseListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponse response) {
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity, response);
            return;
        }
        activity.onSubmitSelectedSuccess(response);
    }
}
