/*
 * Posts to the seller order stock check operation, and Volley hands the reply, parsed as a
 * CommonResponse, to the caller's listener or error listener.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * <p>
 * 此接口用于验证商家订单库存
 * </p>
 */
public class ValidateSellerOrderStockRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 
			1L;

	public ValidateSellerOrderStockRequest(
			Response.Listener<CommonResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST,
				ApiEndpoints.VALIDATE_SELLER_ORDER_STOCK,
				listener,
				errorListener);
	}

	/**
	 * This override is empty, so the subclass adds no work of its own at this step.
	 */
	@Override
	protected void updateRequest() {
		
	}

	@Override
	protected Type getGsonType() {
		// Returns the CommonResponse type as a Type object; the anonymous TypeToken subclass keeps
		// the type argument readable despite erasure.
		return new TypeToken<CommonResponse>() {
		}.getType();
	}
}
