/*
 * Completes the material share refresh request. The loading indicator stops on every outcome. A
 * null or non-OK response is reported through the shared API handler, and only an OK one reaches
 * handleForwardResponse.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MaterialShareRefreshResponseListener implements Response.Listener<CommonResponse> {
    final MaterialShareActivity activity;

    MaterialShareRefreshResponseListener(MaterialShareActivity activity) {
        this.activity = activity;
    }

    public void onResponse(CommonResponse response) {
        this.activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }
        this.activity.handleForwardResponse(response);
    }
}
