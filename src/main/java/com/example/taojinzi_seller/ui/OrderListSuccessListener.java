/*
 * Receives a finished order-list request and always stops the refresh animation first with a
 * what=0 message. A successful response then goes to the fragment together with the refresh flag
 * captured at request time; otherwise ResponseUtils reports the failure.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class OrderListSuccessListener implements Response.Listener<CommonResponse> {
	final OrderListFragment fragment;
	/**
	 * True when the request came from a pull refresh, which makes the fragment replace the list
	 * instead of appending to it.
	 */
	final boolean refresh;
	

	OrderListSuccessListener(OrderListFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}


	@Override
	public void onResponse(CommonResponse response) {
		handleOrderListResponse(response);
	}
	

    public void handleOrderListResponse(CommonResponse response) {
    	Message msgOrderStop = new Message();
    	msgOrderStop.what = 0;
		fragment.handler.sendMessage(msgOrderStop);
		if(response != null && response.isOK()){
			fragment.handleOrderListResult(response, refresh);
		}else{
			ResponseUtils.handleApiResponse(fragment.getActivity(), response);
		}
    }
	
}
