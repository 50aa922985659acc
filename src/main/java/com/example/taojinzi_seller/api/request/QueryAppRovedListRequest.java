/*
 * Sets up a POST to ApiEndpoints.QUERY_APPROVED_LIST that expects a CommonResponse back; it
 * carries no fields, so instances differ only by their listeners.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QueryAppRovedListRequest extends APIRequest<CommonResponse> {
	
	private static final long serialVersionUID = 1L;

	public QueryAppRovedListRequest(Response.Listener<CommonResponse> listener,
                                    Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.QUERY_APPROVED_LIST, listener, errorListener);
	}

	@Override
	protected void updateRequest() {

	}
	
	/**
	 * A fresh anonymous TypeToken subclass yields the CommonResponse Type each time this is
	 * called.
	 */
	@Override
	protected Type getGsonType() {
		return new TypeToken<CommonResponse>() {
		}.getType();
	}
}
