package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * POSTs to QUERY_SELLER_GOODS_DETAIL and parses the reply as a CommonResponse.
 */
public class QuerySellerGoodsDetailRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 1L;

	public QuerySellerGoodsDetailRequest(Response.Listener<CommonResponse> listener,
			Response.ErrorListener errorListener) {
		// 1 = POST
		super(1, ApiEndpoints.QUERY_SELLER_GOODS_DETAIL, listener,
				errorListener);
	}

	@Override
	protected Type getGsonType() {
		// The anonymous TypeToken subclass keeps the type at runtime, so Gson deserializes the
		// reply into CommonResponse.
		return new TypeToken<CommonResponse>() {
		}.getType();
	}

	/**
	 * Empty, so the request is sent without extra parameters.
	 */
	@Override
	protected void updateRequest() {
	}

}
