/*
 * Posts to SELLER_LOGIN and declares UserLoginResponse as its reply type. The success listener
 * therefore receives that class instead of the CommonResponse used by most sibling requests.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.UserLoginResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SellerLoginRequest extends APIRequest<UserLoginResponse> {

    private static final long serialVersionUID = 1L;

    public SellerLoginRequest(Listener<UserLoginResponse> listener,
                              ErrorListener errorListener) {
        super(Method.POST,
                ApiEndpoints.SELLER_LOGIN, listener, errorListener);
    }

    /**
     * Blank, so this subclass adds no login fields of its own.
     */
    @Override
    protected void updateRequest() {

    }

    @Override
    protected Type getGsonType() {
        return new TypeToken<UserLoginResponse>() {
        }.getType();
    }
}
