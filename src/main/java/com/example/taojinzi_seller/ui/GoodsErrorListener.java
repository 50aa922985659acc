package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Clears the same indicator as the success path on network failure. As in the empty-page case, a
 * failed page load rolls page back, so the failed page is asked for again.
 */
class GoodsErrorListener implements Response.ErrorListener{
	final GoodsListFragment fragment;
	final boolean refresh;
	
	GoodsErrorListener(GoodsListFragment fragment, boolean refresh){
		this.fragment = fragment;
		this.refresh = refresh;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Message message = new Message();
		if(!refresh){
			message.what = 1;
			fragment.page--;
		}else{
			message.what = 0;
		}
        fragment.handler.sendMessage(message);
		
		ResponseUtils.handleVolleyError(fragment.getActivity(), error);
	}
}
