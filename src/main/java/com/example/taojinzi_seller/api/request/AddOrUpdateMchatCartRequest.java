/*
 * Volley POST request whose body carries the ADD_OR_UPDATE_MCHAT_CART sns; the reply is parsed
 * into CommonResponse.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AddOrUpdateMchatCartRequest extends APIRequest<CommonResponse> {
	private static final long serialVersionUID = 1L;

	public AddOrUpdateMchatCartRequest(Response.Listener<CommonResponse> listener, Response.ErrorListener errorListener) {
		// 1 is Volley's Request.Method.POST, and the default retry policy stays in place.
		super(1, ApiEndpoints.ADD_OR_UPDATE_MCHAT_CART, listener, errorListener);
	}
	
	/**
	 * Adds nothing, so the body holds only what the caller put into getRequestParam().
	 */
	@Override
	protected void updateRequest() {

	}

	@Override
	protected Type getGsonType() {
		return new TypeToken<CommonResponse>() {}.getType();
	}

}
