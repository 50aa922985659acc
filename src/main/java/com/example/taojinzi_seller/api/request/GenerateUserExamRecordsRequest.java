/*
 * Volley POST request whose body carries the GENERATE_USER_EXAM_RECORDS sns; the reply is parsed
 * into CommonResponse.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GenerateUserExamRecordsRequest extends APIRequest<CommonResponse> {
	private static final long serialVersionUID = 1L;

	public GenerateUserExamRecordsRequest(Response.Listener<CommonResponse> listener, Response.ErrorListener errorListener) {
		// 1 is Volley's Request.Method.POST, and the default six-retry policy is kept.
		super(1, ApiEndpoints.GENERATE_USER_EXAM_RECORDS, listener, errorListener);
	}
	
	/**
	 * Empty, so the body carries only the sns, the device token and any caller-set fields.
	 */
	@Override
	protected void updateRequest() {

	}

	@Override
	protected Type getGsonType() {
		return new TypeToken<CommonResponse>() {}.getType();
	}

}
