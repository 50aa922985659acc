/*
 * Creates a POST to ApiEndpoints.QUERY_CONFIG_CUSTOMER_POOL that expects a CommonResponse and adds
 * no parameters of its own; only the listeners change between instances.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QueryConfigCustomerPoolRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 1L;

	public QueryConfigCustomerPoolRequest(Response.Listener<CommonResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.QUERY_CONFIG_CUSTOMER_POOL, listener, errorListener);
	}

	@Override
	protected void updateRequest() {

	}
	
	/**
	 * The CommonResponse Type comes from an anonymous TypeToken subclass, Gson's way of capturing
	 * a type as a runtime Type object.
	 */
	@Override
	protected Type getGsonType() {
		return new TypeToken<CommonResponse>() {
		}.getType();
	}

}
