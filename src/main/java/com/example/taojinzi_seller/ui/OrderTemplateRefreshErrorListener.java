/*
 * Volley error listener for an order list load that clears the matching indicator through the
 * activity's handler, then passes the error to the shared Volley error handler.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

class OrderTemplateRefreshErrorListener implements com.android.volley.Response.ErrorListener {

    final OrderTemplateActivity activity;

    final boolean isRefresh;

    OrderTemplateRefreshErrorListener(OrderTemplateActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Message msg = new Message();
        // A pull refresh (isRefresh true) posts 0 to end the refresh animation, while a page load
        // posts 1 to hide the loading overlay.
        if (!this.isRefresh) {
            msg.what = 1;
        } else {
            msg.what = 0;
        }
        this.activity.handler.sendMessage(msg);
        com.example.taojinzi_seller.util.ResponseUtils.handleVolleyError(this.activity, error);
    }
}
