/*
 * Volley error callback for StriveForClientActivity's strive request that stops the loading
 * indicator, then runs the shared Volley error handling.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class StriveForClientErrorListener implements Response.ErrorListener {
    final StriveForClientActivity activity;

    StriveForClientErrorListener(final StriveForClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        this.activity.loadingStop();
        ResponseUtils.handleVolleyError(this.activity, volleyError);
    }
}
