/*
 * Sets up a POST to ApiEndpoints.QUERY_IM_USER_INFO that expects a CommonResponse reply; it adds
 * no parameters and keeps no state.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QueryIMUserInfoRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * Passes POST, the fixed endpoint and both listeners straight to the APIRequest constructor.
	 */
	public QueryIMUserInfoRequest(Response.Listener<CommonResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.QUERY_IM_USER_INFO, listener, errorListener);
	}


	@Override
	protected void updateRequest() {

	}
	
	/**
	 * Returns the CommonResponse Type via an anonymous TypeToken subclass.
	 */
	@Override
	protected Type getGsonType() {
		return new TypeToken<CommonResponse>() {
		}.getType();
	}
}
