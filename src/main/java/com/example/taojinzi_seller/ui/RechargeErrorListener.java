/*
 * Volley error callback for RechargeActivity that switches the page to its failed-loading state
 * through loadingFail, then runs the shared Volley error handling.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class RechargeErrorListener implements Response.ErrorListener {
    final RechargeActivity activity;

    RechargeErrorListener(final RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        this.activity.loadingFail();
        ResponseUtils.handleVolleyError(this.activity, volleyError);
    }
}
