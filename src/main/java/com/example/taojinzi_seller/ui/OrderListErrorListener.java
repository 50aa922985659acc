/*
 * On a failed order-list request, posts a what=0 message so the fragment's handler ends the
 * pull-to-refresh animation, then passes the error to ResponseUtils for reporting.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class OrderListErrorListener implements Response.ErrorListener {
	final OrderListFragment fragment;

	OrderListErrorListener(OrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		//结束刷新
		Message msgOrderStop = new Message();
		// 0 is the only code OrderListHandler acts on.
		msgOrderStop.what = 0;
		fragment.handler.sendMessage(msgOrderStop);
		ResponseUtils.handleVolleyError(fragment.getActivity(), error);
	}
	
}
