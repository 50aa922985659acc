/*
 * Represents a POST to ApiEndpoints.QUERY_AGENT_ORDER_LIST whose response type is CommonResponse;
 * the constructor forwards the method, the endpoint and both listeners to APIRequest, and the
 * class adds nothing else.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QueryAgentOrderListRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 1L;

	public QueryAgentOrderListRequest(Response.Listener<CommonResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.QUERY_AGENT_ORDER_LIST, listener, errorListener);
	}

	/**
	 * Hook left empty, so this request contributes no parameters.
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
