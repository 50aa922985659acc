/*
 * This is the network-error path for the phone rebinding request on ModifyPhoneActivity: it stops
 * loading, then passes the Volley error to the shared handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class ModifyPhoneBindErrorListener implements Response.ErrorListener {
    final ModifyPhoneActivity activity;

    ModifyPhoneBindErrorListener(ModifyPhoneActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        this.activity.loadingStop();
        ResponseUtils.handleVolleyError(this.activity, error);
    }
}
