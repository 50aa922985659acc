/*
 * A general POST request whose URL comes from the caller. It serves any endpoint whose reply fits
 * CommonResponse and that needs no fields from updateRequest.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SimpleRequest extends APIRequest<CommonResponse> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The url is passed through unchanged as the request target, unlike the sibling classes, which
	 * each fix an ApiEndpoints constant.
	 */
	public SimpleRequest(String url, Listener<CommonResponse> listener,
			ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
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
