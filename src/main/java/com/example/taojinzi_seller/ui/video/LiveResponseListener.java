/*
 * Handles the live-broadcast info reply for PagerSlidingTab: loading stops on every path, then
 * null or non-OK replies go to shared error handling and good ones to onLiveInfoLoaded.
 */
package com.example.taojinzi_seller.ui.video;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class LiveResponseListener implements Response.Listener{
    final PagerSlidingTab tab;
	LiveResponseListener(PagerSlidingTab tab){
	    this.tab = tab;
	}
	
	@Override
	public void onResponse(Object result) {
	    // A null reply passes the cast and is handled below.
	    handleResponse((CommonResponse)result);
	}
	
	public void handleResponse(CommonResponse result) {
        tab.loadingStop();
        if (null == result || !result.isOK()) {//process error
            ResponseUtils.handleApiResponse(tab, result);
        }
        else{
            tab.onLiveInfoLoaded(result);
        }
    }
}
