/*
 * Sends a POST to the QUERY_USER_REFEREE endpoint and takes the reply as a CommonResponse. Success
 * and error callbacks follow Volley's usual Listener and ErrorListener pair.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QueryUserRefereeRequest extends APIRequest<CommonResponse>{
	private static final long serialVersionUID = 1L;
	
	public QueryUserRefereeRequest(Listener<CommonResponse> listener,
			ErrorListener errorListener) {
		super(Method.POST,
				ApiEndpoints.QUERY_USER_REFEREE, listener, errorListener);
	}

	@Override
	protected void updateRequest() {
	}

	/**
	 * The anonymous TypeToken subclass keeps the type argument at runtime, so getType returns
	 * CommonResponse itself.
	 */
	@Override
	protected Type getGsonType() {
		return new TypeToken<CommonResponse>() {
		}.getType();
	}

}
