package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Unlike the other requests, this one passes an empty URL rather than an ApiEndpoints constant.
 */
public class QueryAddressDicListRequest extends APIRequest<CommonResponse> {
	
	private static final long serialVersionUID = 1L;

	public QueryAddressDicListRequest(Response.Listener<CommonResponse> listener,
                                      Response.ErrorListener errorListener) {
		super(Method.POST, "", listener, errorListener);
	}

	@Override
	protected Type getGsonType() {
		// The anonymous TypeToken subclass preserves CommonResponse at runtime for Gson.
		return new TypeToken<CommonResponse>() {
		}.getType();
	}

	@Override
	protected void updateRequest() {

	}

}
