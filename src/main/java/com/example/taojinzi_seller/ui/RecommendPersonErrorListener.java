/*
 * Volley error callback for RecommendPersonActivity that marks loading as failed through
 * loadingFail before the shared ResponseUtils.handleVolleyError runs.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class RecommendPersonErrorListener implements Response.ErrorListener {
    final RecommendPersonActivity activity;

    RecommendPersonErrorListener(final RecommendPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        this.activity.loadingFail();
        ResponseUtils.handleVolleyError(this.activity, volleyError);
    }
}
