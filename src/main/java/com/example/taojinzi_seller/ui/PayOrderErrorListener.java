/*
 * Volley error listener that puts the payment screen into its loading-failed state with
 * loadingFail, then passes the error to the shared Volley error handler.
 */
package com.example.taojinzi_seller.ui;

class PayOrderErrorListener implements com.android.volley.Response.ErrorListener {

    final PayOrderActivity activity;

    PayOrderErrorListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        this.activity.loadingFail();
        com.example.taojinzi_seller.util.ResponseUtils.handleVolleyError(this.activity, error);
    }
}
