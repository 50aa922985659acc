/*
 * Posts to SELLER_ORDER_CONFIRM_RECEIPT and returns a CommonResponse. The class holds no state, so
 * instances differ only in the two listeners passed in.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SellerOrderConfirmReceiptRequest extends APIRequest<CommonResponse>{
	private static final long serialVersionUID = 1L;

	/**
	 * The listeners go straight to APIRequest together with the fixed POST method and endpoint.
	 */
	public SellerOrderConfirmReceiptRequest(Listener<CommonResponse> listener,
			ErrorListener errorListener) {
		super(Method.POST,
				ApiEndpoints.SELLER_ORDER_CONFIRM_RECEIPT, listener, errorListener);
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
