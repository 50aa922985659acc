/*
 * Turns message codes from the goods listeners into indicator changes: 0 ends the pull-to-refresh,
 * 1 hides the loading panel and 2 shows it; any other code is ignored.
 */
package com.example.taojinzi_seller.ui;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler{
	final GoodsListFragment fragment;
	
	RefreshHandler(GoodsListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0){
			fragment.pullListView.onRefreshComplete();
		}else if(msg.what == 1){
			fragment.loadingController.hideLoading();
		}else if(msg.what == 2){
			fragment.loadingController.showLoading();
		}
	}
}
