/*
 * Volley success callback for one order-list request, which remembers whether that request was a
 * refresh. It posts a message to the fragment's handler, with what 0 for a refresh and 1 for a
 * load-more. It then passes an OK response to handleOrderResponse, or lets ResponseUtils report a
 * null or failed one.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class PurchaseGoodsSuccessListener implements Response.Listener {
    final PurchaseGoodsListFragment fragment;
    final boolean isRefresh;

    PurchaseGoodsSuccessListener(PurchaseGoodsListFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse((CommonResponse) response);
    }

    public void handleResponse(CommonResponse response) {
        Message msg = new Message();
        if (!isRefresh) {
            msg.what = 1;
        } else {
            msg.what = 0;
        }
        // Posted before the response is checked, so the handler hears about every finished
        // request, whether good or bad.
        fragment.handler.sendMessage(msg);
        if (response != null && response.isOK()) {
            fragment.handleOrderResponse(response, isRefresh);
        } else {
            ResponseUtils.handleApiResponse(fragment.getActivity(), response);
        }
    }
}
