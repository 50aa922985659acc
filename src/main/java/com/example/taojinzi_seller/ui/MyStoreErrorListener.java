/*
 * Handles a failed request on the store screen by switching it to its failed-loading state and
 * passing the error to the shared error handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class MyStoreErrorListener implements Response.ErrorListener {

    final MyStoreActivity activity;

    MyStoreErrorListener(MyStoreActivity mystoreactivity) {
        super();
        activity = mystoreactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        // Runs before the error is reported, so the failed-loading state is set whatever the
        // handler does.
        activity.loadingFail();
        ResponseUtils.handleVolleyError(activity, volleyerror);
    }
}
