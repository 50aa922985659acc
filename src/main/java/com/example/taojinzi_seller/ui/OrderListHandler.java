/*
 * Turns the what codes that request listeners post into UI actions on the thread that created the
 * handler. Only what 0 has an effect, ending the pull-to-refresh animation.
 */
package com.example.taojinzi_seller.ui;

import android.os.Handler;
import android.os.Message;

class OrderListHandler extends Handler{
	final OrderListFragment fragment;

	OrderListHandler(OrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg){
		if (msg.what == 0) {
			//代表是刷新列表
			//结束刷新
            fragment.pullToRefreshListView.onRefreshComplete();
		}else if(msg.what == 1){
			//不做处理
		}else if(msg.what == 2){
			//不做处理
		}
	}
}
