/*
 * Volley error listener for the order detail screen that calls loadingFail rather than loadingStop
 * and then passes the error to the shared Volley error handler.
 */
package com.example.taojinzi_seller.ui;

class OrderDetailFailListener implements com.android.volley.Response.ErrorListener {

    final OrderDetailActivity activity;

    OrderDetailFailListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        this.activity.loadingFail();
        com.example.taojinzi_seller.util.ResponseUtils.handleVolleyError(this.activity, error);
    }
}
