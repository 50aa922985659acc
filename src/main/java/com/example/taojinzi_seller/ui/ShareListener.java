/*
 * Receives the results of QQ and Qzone shares for the goods fragment; every callback is empty, so
 * those results are ignored.
 */
package com.example.taojinzi_seller.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareListener implements IUiListener {
	final GoodsListFragment fragment;
	
	ShareListener(GoodsListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel() {
	}
	
	@Override
	public void onError(UiError e) {
	}

	@Override
	public void onComplete(Object response) {
	}
}
