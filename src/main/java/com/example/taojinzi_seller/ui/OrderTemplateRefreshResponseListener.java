/*
 * Volley success listener for an order list load, shared by pull refreshes and page loads through
 * isRefresh. It first posts the matching message to the activity's handler. It then routes a null
 * or non-OK response to the shared API-response handler and passes any other response to
 * handleOrderList with the same flag.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.example.taojinzi_seller.api.response.CommonResponse;

class OrderTemplateRefreshResponseListener implements com.android.volley.Response.Listener {

    final OrderTemplateActivity activity;

    /**
     * True for a pull refresh and false for loading another page; set when the request is made.
     */
    final boolean isRefresh;

    OrderTemplateRefreshResponseListener(OrderTemplateActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResponse(Object response) {
        handleTemplateRefreshResponse((CommonResponse) response);
    }

    public void handleTemplateRefreshResponse(CommonResponse response) {
        // A pull refresh ends the refresh animation (message 0), and a page load hides the overlay
        // (message 1), on every response including failures.
        Message msg = new Message();
        msg.what = this.isRefresh ? 0 : 1;
        this.activity.handler.sendMessage(msg);

        if (response == null || !response.isOK()) {
            com.example.taojinzi_seller.util.ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }

        // The same flag is passed on, so handleOrderList can tell the two kinds of load apart.
        this.activity.handleOrderList(response, this.isRefresh);
    }
}
