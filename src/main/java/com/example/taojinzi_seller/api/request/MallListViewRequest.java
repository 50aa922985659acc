/*
 * Describes a POST call to ApiEndpoints.MALL_LIST_VIEW with a CommonResponse result; the
 * constructor fixes the method and the endpoint, so callers supply only the success and error
 * listeners.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MallListViewRequest extends APIRequest<CommonResponse> {
	
	private static final long serialVersionUID = 1L;

	public MallListViewRequest(Response.Listener<CommonResponse> listener,
                               Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.MALL_LIST_VIEW, listener, errorListener);
	}

	/**
	 * Returns the CommonResponse Type through an anonymous TypeToken subclass; a new token object
	 * is made on each call.
	 */
	@Override
	protected Type getGsonType() {
		return new TypeToken<CommonResponse>() {
		}.getType();
	}

	@Override
	protected void updateRequest() {

	}

}
