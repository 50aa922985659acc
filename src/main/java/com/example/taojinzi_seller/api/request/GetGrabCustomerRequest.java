/*
 * Builds a POST request to the ApiEndpoints.GET_GRAB_CUSTOMER endpoint that adds no parameters and
 * declares CommonResponse as its reply type, which reaches the caller through the listener or the
 * error listener.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetGrabCustomerRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 1L;


	public GetGrabCustomerRequest(Response.Listener<CommonResponse> listener,
								  Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.GET_GRAB_CUSTOMER, listener, errorListener);
	}

	/**
	 * Left empty: this class puts no parameters of its own into the request.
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
