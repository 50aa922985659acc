/*
 * Posts to ApiEndpoints.QUERY_CASH_TAX with a single devicetype parameter read from a mutable
 * field and expects a CommonResponse; set the device type before updateRequest is called, or the
 * default 0 is sent.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class QueryCashTaxRequest extends APIRequest<CommonResponse> {

	private int deviceType;

	public QueryCashTaxRequest(Response.Listener<CommonResponse> listener,
                               Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.QUERY_CASH_TAX, listener, errorListener);
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	@Override
	protected Type getGsonType() {
		return new TypeToken<CommonResponse>() {
		}.getType();
	}

	/**
	 * The int is written as a decimal string in a fresh map, for example 1 becomes "1"; the map
	 * holds a string fixed at call time, so a later setDeviceType needs another updateRequest.
	 */
	@Override
	public void updateRequest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("devicetype", String.valueOf(deviceType));
		getRequestParam().setParameter(params);
	}

}
