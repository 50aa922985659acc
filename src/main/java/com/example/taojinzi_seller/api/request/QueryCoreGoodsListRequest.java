/*
 * Wraps a POST to ApiEndpoints.QUERY_CORE_GOODS_LIST whose reply type is CommonResponse; it stores
 * nothing, and its parameter hook is empty.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QueryCoreGoodsListRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * The method and the endpoint are fixed here, so callers pass only the success listener and
	 * the error listener.
	 */
	public QueryCoreGoodsListRequest(Response.Listener<CommonResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.QUERY_CORE_GOODS_LIST, listener, errorListener);
	}

	@Override
	protected void updateRequest() {

	}
	
	@Override
	protected Type getGsonType() {
		return new TypeToken<CommonResponse>() {
		}.getType();
	}
}
