/*
 * Sends a POST to ApiEndpoints.QUERY_USER_BANK_INFO carrying one parameter, devicetype, taken from
 * a field the caller sets before updateRequest runs; the reply type is CommonResponse.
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

public class QueryBankInfoRequest extends APIRequest<CommonResponse> {

    /**
     * Defaults to 0, so updateRequest sends "0" if setDeviceType was never called.
     */
    private int deviceType;

    public QueryBankInfoRequest(Response.Listener<CommonResponse> listener,
                                Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.QUERY_USER_BANK_INFO, listener, errorListener);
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
     * Builds a new one-entry map on each call and hands it to the request parameters via
     * setParameter; for example, deviceType 2 becomes devicetype="2".
     */
    @Override
    public void updateRequest() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("devicetype", String.valueOf(deviceType));
        getRequestParam().setParameter(params);
    }
}
