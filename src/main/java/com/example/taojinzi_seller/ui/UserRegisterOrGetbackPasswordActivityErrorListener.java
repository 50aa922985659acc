/*
 * Volley error callback for UserRegisterOrGetbackPasswordActivity. It dismisses the activity's
 * loading dialog, then passes the error to ResponseUtils.handleVolleyError.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class UserRegisterOrGetbackPasswordActivityErrorListener implements Response.ErrorListener {
    final UserRegisterOrGetbackPasswordActivity activity;

    UserRegisterOrGetbackPasswordActivityErrorListener(
            UserRegisterOrGetbackPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This needs loadingDialog to be set on the activity, since a null dialog would throw
        // here.
        activity.loadingDialog.dismiss();
        ResponseUtils.handleVolleyError(activity, error);
    }
}
