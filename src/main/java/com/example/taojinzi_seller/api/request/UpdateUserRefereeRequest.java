/*
 * Posts to UPDATE_USER_REFEREE and reads the reply as a CommonResponse. It pairs with the referee
 * query request, which uses the same reply type.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UpdateUserRefereeRequest extends APIRequest<CommonResponse>{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Method and endpoint are constants, so callers supply only the two callbacks.
	 */
	public UpdateUserRefereeRequest(Listener<CommonResponse> listener,
			ErrorListener errorListener) {
		super(Method.POST,
				ApiEndpoints.UPDATE_USER_REFEREE, listener, errorListener);
	}

	/**
	 * Adds no request fields of its own.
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
