/*
 * Ends a mall request that failed at the network level. Unless the request was started silently,
 * it stops the loading indicator, then it hands the error to the shared Volley error handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class MallErrorListener implements Response.ErrorListener {
    final MallActivity activity;
    final boolean silent;

    MallErrorListener(MallActivity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    public void onErrorResponse(VolleyError error) {
        if (!this.silent) {
            this.activity.loadingStop();
        }
        ResponseUtils.handleVolleyError(this.activity, error);
    }
}
