/*
 * Posts to the operation named by VERIFY_SELLER_UPDATE_MOBILE_CODE, not the one named by
 * VERIFY_CODE, and expects a CommonResponse back.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class VerifyCodeRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 1L;

	public VerifyCodeRequest(
			Response.Listener<CommonResponse> listener,
			Response.ErrorListener errorListener) {
		// Only the two callbacks vary from call to call; the method and endpoint never change.
		super(Method.POST,
				ApiEndpoints.VERIFY_SELLER_UPDATE_MOBILE_CODE, 
				listener, 
				errorListener);
	}

	@Override
	protected void updateRequest() {
		
	}

	@Override
	protected Type getGsonType() {
		// Gives Gson CommonResponse as the class to build from the reply body.
		return new TypeToken<CommonResponse>() {
		}.getType();
	}
}
