/*
 * On a failed password-reset request, closes the loading dialog and lets ResponseUtils report the
 * network error.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class ResetPasswordErrorListener implements Response.ErrorListener {
	final UserRegisterOrGetbackPasswordActivity activity;

	ResetPasswordErrorListener(UserRegisterOrGetbackPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		//关闭数据加载框
		activity.loadingDialog.dismiss();
		ResponseUtils.handleVolleyError(activity, error);
	}
}
