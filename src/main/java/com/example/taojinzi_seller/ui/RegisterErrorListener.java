/*
 * On a failed registration request, closes the activity's loading dialog before handing the
 * network error to ResponseUtils.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class RegisterErrorListener implements Response.ErrorListener {
	final UserRegisterOrGetbackPasswordActivity activity;

	RegisterErrorListener(UserRegisterOrGetbackPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		//关闭数据加载框
		activity.loadingDialog.dismiss();
		ResponseUtils.handleVolleyError(activity, error);
	}
}
