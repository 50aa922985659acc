/*
 * Volley error listener on the payment screen that stops loading with loadingStop rather than
 * loadingFail, then passes the error to the shared Volley error handler.
 */
package com.example.taojinzi_seller.ui;

class PayOrderDetailErrorListener implements com.android.volley.Response.ErrorListener {

    final PayOrderActivity activity;

    PayOrderDetailErrorListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        this.activity.loadingStop();
        com.example.taojinzi_seller.util.ResponseUtils.handleVolleyError(this.activity, error);
    }
}
