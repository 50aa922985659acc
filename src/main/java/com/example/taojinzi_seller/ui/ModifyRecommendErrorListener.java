/*
 * On a network failure of the request whose success displays the referee, it stops the loading
 * indicator and passes the error to the shared Volley handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class ModifyRecommendErrorListener implements Response.ErrorListener {
    final ModifyRecommendPersonActivity activity;

    ModifyRecommendErrorListener(ModifyRecommendPersonActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        this.activity.loadingStop();
        ResponseUtils.handleVolleyError(this.activity, error);
    }
}
