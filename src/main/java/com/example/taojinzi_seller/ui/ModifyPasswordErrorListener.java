/*
 * Ends a password change request that failed at the network level. The loading indicator is
 * stopped before the shared Volley handler processes the error, so the screen does not stay in its
 * loading state.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class ModifyPasswordErrorListener implements Response.ErrorListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordErrorListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        this.activity.loadingStop();
        ResponseUtils.handleVolleyError(this.activity, error);
    }
}
