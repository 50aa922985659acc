/*
 * Volley success callback for the address screen's request: loading stops first, then an OK
 * response goes to the activity's order-submitted step, while a null or non-OK response goes to
 * the shared API-response handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class AddressResponseListener implements Response.Listener<CommonResponse> {
    final CartSettingAddressActivity activity;
    AddressResponseListener(CartSettingAddressActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(CommonResponse response) {
        activity.loadingStop();
        if (response != null && response.isOK())
            activity.onOrderSubmitted(response);
        else
            ResponseUtils.handleApiResponse(activity, response);
    }
}
