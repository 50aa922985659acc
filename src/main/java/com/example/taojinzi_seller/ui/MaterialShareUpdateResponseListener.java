/*
 * Receives share data for MaterialShareActivity. Loading stops first, and a null or non-OK
 * response goes to the shared API handler. An OK response goes to handleShareResponse together
 * with the isRefresh flag captured when the listener was built.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MaterialShareUpdateResponseListener implements Response.Listener<CommonResponse> {
    final MaterialShareActivity activity;
    final boolean isRefresh;

    MaterialShareUpdateResponseListener(MaterialShareActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    public void onResponse(CommonResponse response) {
        this.activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }
        this.activity.handleShareResponse(response, this.isRefresh);
    }
}
