/*
 * Reports a network failure through ResponseUtils.handleVolleyError. Nothing is posted to
 * mainHandler, so the loading overlay is left unchanged.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class MainUserErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    MainUserErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseUtils.handleVolleyError(activity,volleyError);
    }
}
