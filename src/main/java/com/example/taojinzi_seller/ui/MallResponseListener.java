/*
 * Receives a mall item page. A non-silent request stops the loading indicator first. A null or
 * non-OK response goes to the shared API handler, and an OK response is added to the activity
 * through appendItems.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MallResponseListener implements Response.Listener<CommonResponse> {
    final MallActivity activity;
    final boolean silent;

    MallResponseListener(MallActivity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    public void onResponse(CommonResponse response) {
        if (!this.silent) {
            this.activity.loadingStop();
        }
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }
        this.activity.appendItems(response);
    }
}
