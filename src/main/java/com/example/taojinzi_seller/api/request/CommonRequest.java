/*
 * Volley POST request that reads its reply into CommonResponse and is built with an empty sns
 * string.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CommonRequest extends APIRequest<CommonResponse> {
    private static final long serialVersionUID = 1L;

    public CommonRequest(Response.Listener<CommonResponse> listener, Response.ErrorListener errorListener) {
        // Nothing in this class sets another sns, but setRequestParam can swap in a whole new
        // parameter object.
        super(1, "", listener, errorListener);
    }

    /**
     * Empty, so the body is exactly the current requestParam.
     */
    @Override
    protected void updateRequest() {

    }
    
    @Override
    protected Type getGsonType() {
        return new TypeToken<CommonResponse>() {}.getType();
    }
}
