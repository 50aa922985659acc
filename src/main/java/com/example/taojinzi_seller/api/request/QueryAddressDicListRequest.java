package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Goes to WS_SERVICE_URL like every request, with an empty sns: the caller sets the province, city
 * or area service.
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
