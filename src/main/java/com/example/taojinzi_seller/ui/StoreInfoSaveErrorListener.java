/*
 * Volley error callback for saving StoreInformationActivity data; it stops the loading indicator
 * with loadingStop, not loadingFail, before the shared Volley error handling.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class StoreInfoSaveErrorListener implements Response.ErrorListener {
    final StoreInformationActivity activity;

    StoreInfoSaveErrorListener(final StoreInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        this.activity.loadingStop();
        ResponseUtils.handleVolleyError(this.activity, volleyError);
    }
}
