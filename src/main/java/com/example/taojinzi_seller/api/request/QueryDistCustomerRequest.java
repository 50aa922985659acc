/*
 * Defines a POST to ApiEndpoints.QUERY_DIST_CUSTOMER with CommonResponse as the reply type, which
 * goes to the listener or the error listener supplied at construction.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QueryDistCustomerRequest extends APIRequest<CommonResponse> {
	
	private static final long serialVersionUID = 1L;

	public QueryDistCustomerRequest(Response.Listener<CommonResponse> listener,
                                    Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.QUERY_DIST_CUSTOMER, listener, errorListener);
	}

	/**
	 * Left empty because the class holds no fields to send as parameters.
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
