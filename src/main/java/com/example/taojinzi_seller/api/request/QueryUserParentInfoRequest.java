/*
 * Builds a POST call to the QUERY_USER_PARENT_INFO endpoint and reads the reply as a
 * CommonResponse. The class only fixes the method, the URL and the reply type; everything else
 * about the request comes from APIRequest.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QueryUserParentInfoRequest extends APIRequest<CommonResponse> {

    private static final long serialVersionUID = 1L;

    /**
     * Both callbacks are passed to APIRequest unchanged, so callers choose this operation only by
     * choosing the class.
     */
    public QueryUserParentInfoRequest(Listener<CommonResponse> listener,
                                      ErrorListener errorListener) {
        super(Method.POST,
                ApiEndpoints.QUERY_USER_PARENT_INFO, listener, errorListener);
    }

    /**
     * Left empty, so this subclass adds no request fields of its own.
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
