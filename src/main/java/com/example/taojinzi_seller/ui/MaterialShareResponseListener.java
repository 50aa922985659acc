/*
 * Completes the request whose OK result goes to handleTypeResponse. Loading stops on every
 * outcome. A null or non-OK response is passed to the shared API handler instead, and nothing is
 * handed to the activity.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MaterialShareResponseListener implements Response.Listener<CommonResponse> {
    final MaterialShareActivity activity;

    MaterialShareResponseListener(MaterialShareActivity activity) {
        this.activity = activity;
    }

    public void onResponse(CommonResponse response) {
        this.activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }
        this.activity.handleTypeResponse(response);
    }
}
