/*
 * This is the network-failure path for saving the referee on ModifyRecommendPersonActivity: the
 * loading indicator is stopped, then the error goes to the shared Volley handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class ModifyRecommendSaveErrorListener implements Response.ErrorListener {
    final ModifyRecommendPersonActivity activity;

    ModifyRecommendSaveErrorListener(ModifyRecommendPersonActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        this.activity.loadingStop();
        ResponseUtils.handleVolleyError(this.activity, error);
    }
}
