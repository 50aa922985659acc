/*
 * Reports a network failure through ResponseUtils.handleVolleyError. It posts nothing to
 * mainHandler, so the loading overlay is not changed.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class MainOrderErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    MainOrderErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseUtils.handleVolleyError(activity,volleyError);
    }
}
