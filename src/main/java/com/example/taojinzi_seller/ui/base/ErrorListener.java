/*
 * Volley error callback bound to one BaseActivity; every network error is handed to
 * ResponseUtils.handleVolleyError together with that activity.
 */
package com.example.taojinzi_seller.ui.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class ErrorListener implements Response.ErrorListener {

    final BaseActivity activity;

    ErrorListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseUtils.handleVolleyError(activity, volleyError);
    }
}
