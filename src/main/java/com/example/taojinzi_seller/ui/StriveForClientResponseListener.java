/*
 * Volley success callback for a strive request in StriveForClientActivity, holding the list
 * position fixed when the request was made and passing it on with the reply.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class StriveForClientResponseListener implements Response.Listener {
    final StriveForClientActivity activity;
    final int position;

    StriveForClientResponseListener(final StriveForClientActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(final Object obj) {
        handleResponse((CommonResponse) obj);
    }

    public void handleResponse(final CommonResponse response) {
        this.activity.loadingStop();
        // Only null is checked here, not isOK, so every non-null reply, OK or not, goes to
        // handleStriveResponse along with the position.
        if (response == null) {
            ResponseUtils.handleApiResponse(this.activity, response);
        } else {
            this.activity.handleStriveResponse(response, this.position);
        }
    }
}
