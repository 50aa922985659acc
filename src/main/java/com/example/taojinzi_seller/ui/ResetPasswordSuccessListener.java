/*
 * Handles the password-reset response by always closing the loading dialog. Only a null or non-OK
 * response leads to further action, which ResponseUtils reports.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class ResetPasswordSuccessListener implements Response.Listener<CommonResponse> {
	final UserRegisterOrGetbackPasswordActivity activity;

	ResetPasswordSuccessListener(UserRegisterOrGetbackPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(CommonResponse response) {
		handleResetResponse(response);
	}
	

    public void handleResetResponse(CommonResponse response) {
    	//关闭数据加载框
    	activity.loadingDialog.dismiss();
		// A successful reset needs nothing more in this listener.
		if(response == null || !response.isOK()){
			ResponseUtils.handleApiResponse(activity, response);
		}
    }
	
}
