/*
 * Main-thread handler that ends the member list's pull-refresh animation when the response and
 * error listeners post to it.
 */
package com.example.taojinzi_seller.ui;

import android.os.Handler;
import android.os.Message;

class MyClientFragmentHandler extends Handler {

    final MyClientFragment fragment;

    MyClientFragmentHandler(MyClientFragment fragment) {
        super();
        this.fragment = fragment;
    }
	
	@Override
	public void handleMessage(Message msg) {
		// What values 0 and 1 both complete the refresh; 2 and any other value do nothing.
		if (msg.what == 0){
			fragment.refreshListView.onRefreshComplete();
		}else if (msg.what == 1){
			fragment.refreshListView.onRefreshComplete();
		}else if (msg.what == 2){
			
		}
	}
}
