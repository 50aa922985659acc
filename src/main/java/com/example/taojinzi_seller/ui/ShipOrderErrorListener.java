/*
 * On a failed order-action request, posts what=1 to the fragment's handler and reports the network
 * error through ResponseUtils.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class ShipOrderErrorListener implements Response.ErrorListener {
	final OrderListFragment fragment;

	ShipOrderErrorListener(OrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
    	Message msgLoadingStop = new Message();
    	// OrderListHandler takes no action on 1, so the list's refresh state is left as it is.
    	msgLoadingStop.what = 1;
		fragment.handler.sendMessage(msgLoadingStop);
		ResponseUtils.handleVolleyError(fragment.getActivity(), error);
	}
	
}
