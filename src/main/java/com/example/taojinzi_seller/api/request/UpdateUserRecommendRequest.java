/*
 * Posts to UPDATE_USER_RECOMMEND and reads the reply as a CommonResponse. The class has no state
 * beyond serialVersionUID.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UpdateUserRecommendRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * Both listeners are handed to APIRequest unchanged, along with the fixed POST method and
	 * endpoint.
	 */
	public UpdateUserRecommendRequest(Listener<CommonResponse> listener,
			ErrorListener errorListener) {
		super(Method.POST,
              ApiEndpoints.UPDATE_USER_RECOMMEND, listener, errorListener);
	}

	/**
	 * Empty, so the request carries only what APIRequest itself adds.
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
