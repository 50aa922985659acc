/*
 * Receives the result of an order-action request and posts what=1 to the fragment's handler. A
 * successful response then goes with the action type to handleShipResult; otherwise ResponseUtils
 * reports the failure.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class ShipOrderSuccessListener implements Response.Listener<CommonResponse> {
	final OrderListFragment fragment;
	/**
	 * The action type given to handleOrderAction. A value of 2 makes the fragment reload the list
	 * from page 1.
	 */
	final int actionType;

	ShipOrderSuccessListener(OrderListFragment fragment, int actionType) {
		this.fragment = fragment;
		this.actionType = actionType;
	}

	@Override
	public void onResponse(CommonResponse response) {
		handleShipResponse(response);
	}
	

    public void handleShipResponse(CommonResponse response) {
    	Message msgOrderStop = new Message();
    	msgOrderStop.what = 1;
		fragment.handler.sendMessage(msgOrderStop);
		if(response != null && response.isOK()){
			fragment.handleShipResult(response, actionType);
		}else{
			ResponseUtils.handleApiResponse(fragment.getActivity(), response);
		}
    }
	
}
