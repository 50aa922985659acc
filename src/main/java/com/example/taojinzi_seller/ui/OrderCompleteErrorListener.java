/*
 * Handles a failed request on the order-complete screen by switching it to its failed-loading
 * state and passing the error to the shared error handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class OrderCompleteErrorListener implements Response.ErrorListener {

    final OrderCompleteActivity activity;

    OrderCompleteErrorListener(OrderCompleteActivity ordercompleteactivity) {
        super();
        activity = ordercompleteactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        // Set before reporting, so the screen shows the failure whatever the error handler does.
        activity.loadingFail();
        ResponseUtils.handleVolleyError(activity, volleyerror);
    }
}
