/*
 * Sends a POST to ApiEndpoints.QUERY_APP_VERSION and, unlike the CommonResponse requests, declares
 * QueryAppVersionResponse as its reply type, so its listeners receive that type.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.QueryAppVersionResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QueryAppVersionRequest extends APIRequest<QueryAppVersionResponse> {

	private static final long serialVersionUID = 1L;
	
	public QueryAppVersionRequest(Response.Listener<QueryAppVersionResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.QUERY_APP_VERSION, listener, errorListener);
	}

	/**
	 * Public here although the other requests keep this hook protected; it adds no parameters
	 * either way.
	 */
	@Override
	public void updateRequest() {

	}

	@Override
	protected Type getGsonType() {
		return new TypeToken<QueryAppVersionResponse>() {
		}.getType();
	}
}
