/*
 * Volley error callback for the second request of the register or password-recovery screen, paired
 * with SubmitNewPasswordResponseListener.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Volley error path for the second request. It closes the loading dialog before handing the error
 * to ResponseUtils.
 */
class SubmitNewPasswordErrorListener implements Response.ErrorListener {
    final UserRegisterOrGetbackPasswordActivity activity;

    SubmitNewPasswordErrorListener(
            UserRegisterOrGetbackPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Without this the dialog would stay open after a network failure, because the success
        // path never runs.
        activity.loadingDialog.dismiss();
        // The dialog is closed first, so ResponseUtils shows the error over the bare screen.
        ResponseUtils.handleVolleyError(activity, error);
    }
}
