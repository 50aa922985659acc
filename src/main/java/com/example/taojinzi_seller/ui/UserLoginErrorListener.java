/*
 * On a failed login request, posts a what=1 message to the login activity's handler and then
 * reports the network error through ResponseUtils.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class UserLoginErrorListener implements Response.ErrorListener {
	final UserLoginActivity activity;

	UserLoginErrorListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
    	Message msgLoadingStop = new Message();
    	msgLoadingStop.what = 1;
		activity.handler.sendMessage(msgLoadingStop);
		ResponseUtils.handleVolleyError(activity, error);
	}
	
}
