/*
 * Handles the registration response. The loading dialog is always closed, a successful result goes
 * to the activity's static handleUserCheckFor, and code "7" can trigger a resent SMS code. Other
 * failures, and code "7" while SHOW_FLAG is off, are reported through ResponseUtils.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.util.ResponseUtils;

class RegisterSuccessListener implements Response.Listener<CommonResponse> {
	final UserRegisterOrGetbackPasswordActivity activity;

	RegisterSuccessListener(UserRegisterOrGetbackPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(CommonResponse response) {
		handleRegisterResponse(response);
	}
	

    public void handleRegisterResponse(CommonResponse response) {
    	//关闭数据加载框
    	activity.loadingDialog.dismiss();
		if(response != null && response.isOK()){
			UserRegisterOrGetbackPasswordActivity.handleUserCheckFor(activity, response);
		}else if(response != null && response.getCode().equals("7")){
			if(ApiEndpoints.SHOW_FLAG){
				//重新发送验证码并开始倒计时
				activity.sendSmsCode(activity.phone);
				activity.getCodeButton.setEnabled(false);  
	            activity.getCodeButton.setBackgroundResource(R.drawable.bg_unable_button);
				// The timer gets 60 * 1000 = 60000 ms in total with a 1000 ms step. The code
				// button is disabled before the timer starts.
				activity.countDownTimer = activity.new SmsCodeTimer(60 * 1000, 1000);
				activity.countDownTimer.start();
			}else{
				ResponseUtils.handleApiResponse(activity, response);
			}
		}else{
			ResponseUtils.handleApiResponse(activity, response);
		}
    }
	
}
