/*
 * Posts a withdrawal submission to WITHDRAWS_CASH_SERVICE and reads a CommonResponse. The
 * constructor also calls setNoRetry, and a deviceType value can be stored on the instance through
 * its getter and setter.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SubmitWithdrawRequest extends APIRequest<CommonResponse>{
	/**
	 * Holds 0 until setDeviceType is called.
	 */
	private int deviceType;

	public SubmitWithdrawRequest(Listener<CommonResponse> listener, ErrorListener
			errorListener) {
		super(Method.POST,
              ApiEndpoints.WITHDRAWS_CASH_SERVICE, listener, errorListener);
		// Runs after super because Java allows no call on this before the superclass constructor
		// returns.
		setNoRetry();
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * Public override that leaves the request unchanged.
	 */
	@Override
	public void updateRequest() {
	}

	@Override
	protected Type getGsonType() {
		return new TypeToken<CommonResponse>() {
		}.getType();
	}

}
