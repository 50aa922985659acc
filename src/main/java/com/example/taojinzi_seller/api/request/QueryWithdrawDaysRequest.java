/*
 * Posts to the QUERY_BANK_ACCOUNT_DAY endpoint and declares WithdrawDaysResponse as the reply
 * type, so the listener receives that class rather than CommonResponse.
 */
package com.example.taojinzi_seller.api.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.example.taojinzi_seller.api.APIRequest;
import com.example.taojinzi_seller.api.response.WithdrawDaysResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QueryWithdrawDaysRequest extends APIRequest<WithdrawDaysResponse>{

    private static final long serialVersionUID = 1L;

    public QueryWithdrawDaysRequest(Listener<WithdrawDaysResponse> listener,
                                    ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.QUERY_BANK_ACCOUNT_DAY, listener, errorListener);
    }

    /**
     * The token's type argument must stay in step with the class's generic argument
     * WithdrawDaysResponse.
     */
    @Override
    protected Type getGsonType() {
        return new TypeToken<WithdrawDaysResponse>() { }.getType();
    }

    /**
     * Overridden as public, which widens the protected access its sibling classes use; it still
     * adds nothing.
     */
    @Override
    public void updateRequest() {
    }
}
