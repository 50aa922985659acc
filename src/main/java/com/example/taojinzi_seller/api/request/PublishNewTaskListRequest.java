/*
 * Defines a stateless POST request to ApiEndpoints.PUBLISH_NEW_TASK_LIST whose reply type is
 * CommonResponse, routed back through the listener pair passed to the constructor.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PublishNewTaskListRequest extends APIRequest<CommonResponse> {

	private static final long serialVersionUID = 1L;

	public PublishNewTaskListRequest(Response.Listener<CommonResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.PUBLISH_NEW_TASK_LIST, listener, errorListener);
	}

	/**
	 * Empty because the class keeps no fields to turn into parameters.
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
