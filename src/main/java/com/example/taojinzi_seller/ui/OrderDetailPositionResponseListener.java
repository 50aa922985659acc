/*
 * Volley success listener for a per-row request on the order detail screen. It stops loading and
 * sends a null or non-OK response to the shared API-response handler. Any other response goes to
 * handleActionResponse, together with the row position this listener was built for.
 */
package com.example.taojinzi_seller.ui;

import com.example.taojinzi_seller.api.response.CommonResponse;

class OrderDetailPositionResponseListener implements com.android.volley.Response.Listener {

    final OrderDetailActivity activity;

    /**
     * Fixed at construction, so the result is applied to the row that started the request.
     */
    final int position;

    OrderDetailPositionResponseListener(OrderDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(Object response) {
        handleDetailResponse((CommonResponse) response);
    }

    public void handleDetailResponse(CommonResponse response) {
        // Runs before the OK check, so the indicator clears on success and on failure.
        this.activity.loadingStop();

        if (response == null || !response.isOK()) {
            com.example.taojinzi_seller.util.ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }

        this.activity.handleActionResponse(response, this.position);
    }
}
