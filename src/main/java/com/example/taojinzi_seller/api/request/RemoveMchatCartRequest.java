/*
 * Posts to REMOVE_MCHAT_CART with a CommonResponse reply. It has the same shape as the remove-all
 * request and differs only in the endpoint constant.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RemoveMchatCartRequest extends APIRequest<CommonResponse> {

    private static final long serialVersionUID = 1L;

    public RemoveMchatCartRequest(Listener<CommonResponse> listener,
                                  ErrorListener errorListener) {
        super(Method.POST,
              ApiEndpoints.REMOVE_MCHAT_CART, listener, errorListener);
    }

    /**
     * Adds no fields, so any item details must reach the request through APIRequest.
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
