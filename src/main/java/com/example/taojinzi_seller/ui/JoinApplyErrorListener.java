/*
 * Handles a failed join-application list request: it tells the activity's handler to stop the
 * matching progress indicator, then reports the Volley error.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class JoinApplyErrorListener implements Response.ErrorListener {
    final JoinApplyActivity activity;
    final boolean refresh;

    JoinApplyErrorListener(JoinApplyActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Message message = new Message();
        // Load-more failures send 1 so the handler hides the loading view; refresh failures send 0
        // so it ends the pull-to-refresh.
        if (!refresh) {
            message.what = 1;
            // Only a failed load-more steps the page counter back by one; a failed refresh leaves
            // it unchanged.
            activity.page--;
        } else {
            message.what = 0;
        }
        activity.handler.sendMessage(message);
        ResponseUtils.handleVolleyError(activity,volleyError);
    }
}
