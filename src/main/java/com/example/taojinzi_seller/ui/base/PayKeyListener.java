/*
 * Volley success callback for a pay-key request. A null or not-OK response goes to
 * ResponseUtils.handleApiResponse. An OK one yields a packageSign string, which is passed to the
 * activity's getPayKeyOK along with the order number and pay method captured at construction.
 */
package com.example.taojinzi_seller.ui.base;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

import java.util.Map;

class PayKeyListener implements Response.Listener<CommonResponse> {

    final BaseActivity activity;
    final String orderNo;
    final String payMethod;

    PayKeyListener(BaseActivity activity, String orderNo, String payMethod) {
        this.activity = activity;
        this.orderNo = orderNo;
        this.payMethod = payMethod;
    }

    @Override
    public void onResponse(CommonResponse commonResponse) {
        handlePayKeyResponse(commonResponse);
    }

    public void handlePayKeyResponse(CommonResponse response) {
        if(response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity, response);
        }else{
            // Assumes the parameter of an OK response is a Map; if it has no packageSign entry,
            // null is passed on as the sign.
            Map maps = (Map) response.getParameter();
            String packageSign = (String) maps.get("packageSign");

            // 得到Key进行支付
            activity.getPayKeyOK(orderNo, payMethod, packageSign);
        }
    }
}
