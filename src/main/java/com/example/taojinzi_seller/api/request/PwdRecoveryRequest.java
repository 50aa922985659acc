/*
 * Issues a POST to ApiEndpoints.PWD_RECOVERY with CommonResponse as its reply type; it adds no
 * parameters and keeps no state.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PwdRecoveryRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 1L;

	public PwdRecoveryRequest(Response.Listener<CommonResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.PWD_RECOVERY, listener, errorListener);
	}

	/**
	 * Nothing is written into the request parameters here, unlike the requests that fill a map in
	 * this hook.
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
