/*
 * Sends a POST with no parameters to ApiEndpoints.MALL_VIEW and names CommonResponse as the type
 * of its reply, which goes to the listener or, on failure, to the error listener.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MallViewRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 1L;

	public MallViewRequest(Response.Listener<CommonResponse> listener,
                           Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.MALL_VIEW, listener, errorListener);
	}

	/**
	 * No fields feed this hook, so it has nothing to add to the request parameters.
	 */
	@Override
	protected void updateRequest() {

	}

	@Override
	protected Type getGsonType() {
		return new TypeToken<CommonResponse>() {
		}.getType();
	}
}
