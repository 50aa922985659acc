/*
 * Volley POST request whose sns is BALANCE_PAY_ORDER, parsed into CommonResponse and sent at most
 * once.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BalancePayOrderRequest extends APIRequest<CommonResponse> {
	private static final long serialVersionUID = 1L;

	public BalancePayOrderRequest(Response.Listener<CommonResponse> listener, Response.ErrorListener errorListener) {
		super(1, ApiEndpoints.BALANCE_PAY_ORDER, listener, errorListener);
		// Replaces the six-retry default set in super, so a timeout fails the payment instead of
		// sending it again.
		setNoRetry();
	}
	
	/**
	 * Empty, so the caller must fill the order fields through getRequestParam().
	 */
	@Override
	protected void updateRequest() {

	}

	@Override
	protected Type getGsonType() {
		return new TypeToken<CommonResponse>() {}.getType();
	}

}
