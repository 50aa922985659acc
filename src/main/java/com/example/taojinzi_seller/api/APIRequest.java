/*
 * Base for Volley requests that all go to one service URL and name the operation by an sns value
 * inside a JSON body, not by path. The constructor builds a RequestParam holding that sns and the
 * device token from user preferences. When Volley asks for the body, getBody first lets the
 * subclass adjust fields through updateRequest, then serializes the parameter object with Gson.
 * Replies are parsed with Gson into whatever type the subclass returns from getGsonType, and any
 * parse failure becomes a Volley error.
 */
package com.example.taojinzi_seller.api;

import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;

import me.everything.logger.Log;

public abstract class APIRequest<T> extends JsonRequest<T> implements Serializable {

    private static final String TAG = APIRequest.class.getSimpleName();

    private RequestParam requestParam;

    public APIRequest(int method, String sns, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The body argument is null because getBody overrides it and builds the JSON from
        // requestParam.
        super(method, ApiEndpoints.WS_SERVICE_URL, null, listener, errorListener);
        requestParam = new RequestParam();
        requestParam.setSns(sns);
        SharedPreferences userPrefs = PreferenceUtils.getInstance().getUserPrefs();
        // A missing token yields an empty string rather than null.
        String token = userPrefs.getString("token", "");
        requestParam.setDevicetoken(token);
        // With backoff 1, Volley doubles the timeout on each retry (6000, 12000, 24000 ms and so
        // on), for up to 7 attempts in all.
        setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT));
    }

    public static final int DEFAULT_TIMEOUT_MS = 6000; //超时时间
    /** The default number of retries */
    public static final int DEFAULT_MAX_RETRIES = 6;  //重试次数

    /** The default backoff multiplier */
    public static final float DEFAULT_BACKOFF_MULT = 1f;  //超时因子

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> volleyResponse;
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8 when none is
            // given.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            T result = new Gson().fromJson(body, getGsonType());
            volleyResponse = Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Malformed JSON or a bad charset reaches the error listener as a ParseError rather
            // than escaping as an exception.
            volleyResponse = Response.error(new ParseError(e));
        }
        return volleyResponse;
    }

    /**
     * For a request that must not run twice (a payment, recharge, withdrawal or new order): a
     * timeout fails it rather than sending it again.
     */
    public void setNoRetry() {
        // Zero retries means a single attempt with the 6000 ms timeout; subclasses call this after
        // super so it replaces the default policy.
        setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, DEFAULT_BACKOFF_MULT));
    }

    protected abstract Type getGsonType();

    public RequestParam getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(RequestParam requestParam) {
        this.requestParam = requestParam;
    }

    protected abstract void updateRequest();

    @Override
    public byte[] getBody() {
        byte[] bytes = null;
        try {
            // Runs before each serialization so that changes a subclass makes to requestParam end
            // up in the body.
            updateRequest();
            String requestBody = new Gson().toJson(requestParam);
            if (requestBody != null) {
                bytes = requestBody.getBytes("utf-8");
            }
        } catch (Exception e) {
            // On failure the method returns null, so the request is sent with no body.
            Log.e(TAG, "getBody failed in APIRequest", e);
        }
        return bytes;
    }
}
