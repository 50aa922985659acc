/*
 * Volley error callback for StoreInformationActivity that sets the failed-loading state through
 * loadingFail, then applies the shared Volley error handling.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class StoreInfoErrorListener implements Response.ErrorListener {
    final StoreInformationActivity activity;

    StoreInfoErrorListener(final StoreInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        this.activity.loadingFail();
        ResponseUtils.handleVolleyError(this.activity, volleyError);
    }
}
