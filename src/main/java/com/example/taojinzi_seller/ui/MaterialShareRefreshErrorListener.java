/*
 * This is the network-failure path for the material share refresh request: it marks loading as
 * failed on the activity, then lets the shared Volley handler deal with the error.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class MaterialShareRefreshErrorListener implements Response.ErrorListener {
    final MaterialShareActivity activity;

    MaterialShareRefreshErrorListener(MaterialShareActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        this.activity.loadingFail();
        ResponseUtils.handleVolleyError(this.activity, error);
    }
}
