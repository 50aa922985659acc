/*
 * Handles a successful Volley reply for a goods page. It first posts message 0 (refresh) or 1
 * (load-more) to the fragment's handler so RefreshHandler stops the matching indicator, even when
 * the reply reports an error. Only a non-null reply whose isOK() holds reaches
 * handleGoodsResponse; any other reply goes to ResponseUtils.handleApiResponse.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class GoodsSuccessListener implements Response.Listener{
	final GoodsListFragment fragment;
	final boolean refresh;
	
	GoodsSuccessListener(GoodsListFragment fragment, boolean refresh){
		this.fragment = fragment;
		this.refresh = refresh;
	}
	
	@Override
	public void onResponse(Object arg0) {
		handleResponse((CommonResponse)arg0);
	}
	 
	public void handleResponse(CommonResponse apiResponse){
		Message message = new Message();
		if(!refresh){
			message.what = 1;
		}else{
			message.what = 0;
		}
        fragment.handler.sendMessage(message);
		
		if(apiResponse != null && apiResponse.isOK()){
			fragment.handleGoodsResponse(apiResponse, refresh);
		}else{
			ResponseUtils.handleApiResponse(fragment.getActivity(), apiResponse);
		}
	}

}
