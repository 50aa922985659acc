/*
 * Volley error listener for the order list that posts message 1 to the activity's handler to hide
 * the loading state, then passes the error to the shared Volley error handler.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

class OrderTemplateErrorListener implements com.android.volley.Response.ErrorListener {

    final OrderTemplateActivity activity;

    OrderTemplateErrorListener(OrderTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // The hide is queued as a message, so it runs on the handler's thread rather than inside
        // this callback.
        Message msg = new Message();
        msg.what = 1;
        this.activity.handler.sendMessage(msg);
        com.example.taojinzi_seller.util.ResponseUtils.handleVolleyError(this.activity, error);
    }
}
