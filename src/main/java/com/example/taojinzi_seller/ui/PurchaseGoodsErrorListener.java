package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * On a network error it stops the same indicator as the success path, then reports the error.
 * A failed page load steps pageNumber back, so the same page is asked for again.
 */
class PurchaseGoodsErrorListener implements Response.ErrorListener {
    final PurchaseGoodsListFragment fragment;
    final boolean isRefresh;

    PurchaseGoodsErrorListener(PurchaseGoodsListFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Message msg = new Message();
        if (!isRefresh) {
            msg.what = 1;
            fragment.pageNumber--;
        } else {
            msg.what = 0;
        }
        fragment.handler.sendMessage(msg);
        ResponseUtils.handleVolleyError(fragment.getActivity(), error);
    }
}
