/*
 * When the lookup request of ModifyWChatActivity fails on the network, the activity switches to
 * its failed-loading state and the shared Volley handler processes the error.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class ModifyWChatErrorListener implements Response.ErrorListener {
    final ModifyWChatActivity activity;

    ModifyWChatErrorListener(ModifyWChatActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        this.activity.loadingFail();
        ResponseUtils.handleVolleyError(this.activity, error);
    }
}
