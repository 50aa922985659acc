/*
 * Models a POST to ApiEndpoints.QUERY_APPLY_SHOP_LIST with CommonResponse as the reply type; the
 * class keeps no state, and the caller supplies only the success and error listeners.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QueryApplyShopListRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 1L;

	public QueryApplyShopListRequest(Response.Listener<CommonResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.QUERY_APPLY_SHOP_LIST, listener, errorListener);
	}

	/**
	 * Empty, so this class sets no request parameters.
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
