/*
 * Volley error callback for RecommendPersonActivity that leaves the loading state untouched and
 * only runs ResponseUtils.handleVolleyError, for requests where no loading indicator is to be
 * changed.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class RecommendPersonErrorOnlyListener implements Response.ErrorListener {
    final RecommendPersonActivity activity;

    RecommendPersonErrorOnlyListener(final RecommendPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        ResponseUtils.handleVolleyError(this.activity, volleyError);
    }
}
