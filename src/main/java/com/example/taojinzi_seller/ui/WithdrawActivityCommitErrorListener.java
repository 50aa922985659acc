/*
 * Volley error callback for the withdraw submit request. It dismisses the activity's loadingDialog
 * instead of calling loadingStop, then passes the error to ResponseUtils.handleVolleyError.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class WithdrawActivityCommitErrorListener implements Response.ErrorListener {
    final WithdrawActivity activity;

    WithdrawActivityCommitErrorListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingDialog.dismiss();
        ResponseUtils.handleVolleyError(activity, error);
    }
}
