/*
 * On a network failure of the share update request, it puts the activity into its failed-loading
 * state and hands the Volley error to the shared handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class MaterialShareUpdateErrorListener implements Response.ErrorListener {
    final MaterialShareActivity activity;

    MaterialShareUpdateErrorListener(MaterialShareActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        this.activity.loadingFail();
        ResponseUtils.handleVolleyError(this.activity, error);
    }
}
