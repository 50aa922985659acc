/*
 * Wraps a POST to ApiEndpoints.PAYMENT in an APIRequest typed to CommonResponse; it holds no state
 * and writes no parameters.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PaymentRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 1L;

	public PaymentRequest(Response.Listener<CommonResponse> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.PAYMENT, listener, errorListener);
	}

	@Override
	protected void updateRequest() {

	}
	
	/**
	 * Reports the CommonResponse Type, captured by an anonymous Gson TypeToken subclass.
	 */
	@Override
	protected Type getGsonType() {
		return new TypeToken<CommonResponse>() {
		}.getType();
	}

}
