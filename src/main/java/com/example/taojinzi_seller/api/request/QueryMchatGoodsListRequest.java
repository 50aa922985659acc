package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * POSTs to WS_SERVICE_URL with an empty sns, which the caller sets, and hands the reply to the
 * listener as a CommonResponse.
 */
public class QueryMchatGoodsListRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 1L;

	public QueryMchatGoodsListRequest(Response.Listener<CommonResponse> listener,
			Response.ErrorListener errorListener) {
		// 1 = POST
		super(1, "", listener, errorListener);
	}

	@Override
	protected Type getGsonType() {
		// The anonymous TypeToken subclass keeps the generic type at runtime, so Gson can build a
		// CommonResponse.
		return new TypeToken<CommonResponse>() {
		}.getType();
	}

	/**
	 * Empty, so nothing is added to the request before it is sent.
	 */
	@Override
	protected void updateRequest() {
	}

}
