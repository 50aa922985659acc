/*
 * Posts to the UPDATE_SELLER_MOBILE_GET_CODE endpoint and reads the reply as a CommonResponse,
 * adding no request fields in updateRequest.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UpdateUserMobileRequest extends APIRequest<CommonResponse> {

    private static final long serialVersionUID = 1L;

    /**
     * Only the callbacks are supplied by callers; the method and endpoint are fixed here.
     */
    public UpdateUserMobileRequest(Listener<CommonResponse> listener, ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.UPDATE_SELLER_MOBILE_GET_CODE, listener, errorListener);
    }

    @Override
    protected void updateRequest() {
    }

    /**
     * Returns CommonResponse's type via an anonymous TypeToken so the generic argument is kept at
     * runtime.
     */
    @Override
    protected Type getGsonType() {
        return new TypeToken<CommonResponse>() {
        }.getType();
    }
}
