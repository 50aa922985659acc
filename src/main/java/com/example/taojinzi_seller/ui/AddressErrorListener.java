/*
 * Volley error callback for a request from the address screen: it marks the activity's loading as
 * failed, then hands the error to the shared Volley error handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class AddressErrorListener implements Response.ErrorListener {
    final CartSettingAddressActivity activity;
    AddressErrorListener(CartSettingAddressActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingFail();
        ResponseUtils.handleVolleyError(activity, error);
    }
}
