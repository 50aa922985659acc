/*
 * Volley success callback for an address request on CartSettingAddressActivity. It stops loading
 * and sends a null or not-OK reply to ResponseUtils.handleApiResponse. An OK reply goes to
 * saveResponse together with the address captured at construction.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class CartSettingAddressResponseListener implements Response.Listener<CommonResponse> {

    final CartSettingAddressActivity activity ;
    final String address;

    CartSettingAddressResponseListener(CartSettingAddressActivity activity, String address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onResponse(CommonResponse response) {
        handleAddressResponse(response);
    }

    public void handleAddressResponse(CommonResponse response) {
        activity.loadingStop();
        // Null is tested first, so isOK is never called on a missing reply.
        if(null==response||!response.isOK()){
            ResponseUtils.handleApiResponse(activity,response);
        } else {
            activity.saveResponse(response,address);
        }
    }
}
