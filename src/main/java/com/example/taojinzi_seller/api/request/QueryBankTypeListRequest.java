/*
 * Declares a POST with no parameters to ApiEndpoints.QUERY_BANK_TYPE_LIST and reports
 * CommonResponse as the type of its reply, which goes to the listener given to the constructor.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QueryBankTypeListRequest extends APIRequest<CommonResponse> {
	
	private static final long serialVersionUID = 1L;

	public QueryBankTypeListRequest(Response.Listener<CommonResponse> listener,
                                    Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.QUERY_BANK_TYPE_LIST, listener, errorListener);
	}
	
	@Override
	protected Type getGsonType() {
		return new TypeToken<CommonResponse>() {
		}.getType();
	}

	/**
	 * No fields exist to feed this hook, so it leaves the request parameters untouched.
	 */
	@Override
	protected void updateRequest() {

	}
	
}
