/*
 * Posts with a CommonResponse reply and adds no fields of its own. Unlike its siblings, it passes
 * a literal URL to APIRequest rather than an ApiEndpoints constant.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UpdateMchatAuthRequest extends APIRequest<CommonResponse> {
    private static final long serialVersionUID = 1L;

    /**
     * The listener type is written through its outer class, Response.Listener, which is the same
     * type its siblings import directly.
     */
    public UpdateMchatAuthRequest(Response.Listener<CommonResponse> listener,
			ErrorListener errorListener) {
        super(Method.POST, "", listener, errorListener);
    }

    @Override
    protected void updateRequest() {
    }

    @Override
    protected Type getGsonType() {
        return new TypeToken<CommonResponse>() {
        }.getType();
    }
}
