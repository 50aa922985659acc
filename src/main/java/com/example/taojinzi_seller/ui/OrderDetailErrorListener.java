/*
 * Volley error listener for the order detail screen that stops the loading indicator with
 * loadingStop and then hands the error to the shared Volley error handler.
 */
package com.example.taojinzi_seller.ui;

class OrderDetailErrorListener implements com.android.volley.Response.ErrorListener {

    final OrderDetailActivity activity;

    OrderDetailErrorListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        this.activity.loadingStop();
        com.example.taojinzi_seller.util.ResponseUtils.handleVolleyError(this.activity, error);
    }
}
