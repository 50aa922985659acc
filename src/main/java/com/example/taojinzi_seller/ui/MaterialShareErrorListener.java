/*
 * Handles a network failure of a material share request: it switches the activity to its
 * failed-loading state and passes the error to the shared Volley error handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class MaterialShareErrorListener implements Response.ErrorListener {
    final MaterialShareActivity activity;

    MaterialShareErrorListener(MaterialShareActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        this.activity.loadingFail();
        ResponseUtils.handleVolleyError(this.activity, error);
    }
}
