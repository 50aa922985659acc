/*
 * Posts to REMOVE_ALL_MCHAT_CART and reads the reply as a CommonResponse. Because updateRequest is
 * empty, the call carries only what APIRequest itself adds.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RemoveAllMchatCartRequest extends APIRequest<CommonResponse> {

    private static final long serialVersionUID = 1L;

    /**
     * Method and URL are fixed here, so callers supply only the success and error callbacks.
     */
    public RemoveAllMchatCartRequest(Listener<CommonResponse> listener,
                                     ErrorListener errorListener) {
        super(Method.POST,
              ApiEndpoints.REMOVE_ALL_MCHAT_CART, listener, errorListener);
    }

    @Override
    protected void updateRequest(){
    }

    @Override
    protected Type getGsonType() {
        return new TypeToken<CommonResponse>() {
        }.getType();
    }

}
