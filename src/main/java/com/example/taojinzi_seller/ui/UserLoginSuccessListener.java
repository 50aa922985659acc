/*
 * Receives the login response and first posts what=1 to the activity's handler. It then calls
 * onLoginSuccess for a successful response, or has ResponseUtils report a null or failed one.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.UserLoginResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class UserLoginSuccessListener implements Response.Listener<UserLoginResponse> {
	final UserLoginActivity activity;

	UserLoginSuccessListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(UserLoginResponse response) {
		handleLoginResponse(response);
	}

	public void handleLoginResponse(UserLoginResponse response) {
    	Message msgLoadingStop = new Message();
    	// Sent for success and failure alike, the same code UserLoginErrorListener posts.
    	msgLoadingStop.what = 1;
		activity.handler.sendMessage(msgLoadingStop);
		if(response != null && response.isOK()){
			activity.onLoginSuccess(response);
		}else{
			ResponseUtils.handleApiResponse(activity, response);
		}
    }
	
}
