/*
 * Receives the member-list reply, ends the pull-refresh animation and passes a successful reply to
 * showResult with the refresh flag that was captured when the request was built.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MyClientFragmentResponseListener implements Response.Listener {

    final MyClientFragment fragment;
    final boolean refreshing;

    MyClientFragmentResponseListener(MyClientFragment fragment, boolean flag) {
        super();
        this.fragment = fragment;
        refreshing = flag;
    }

	@Override
	public void onResponse(Object response) {
		CommonResponse apiResponse = (CommonResponse) response;
		handleResponse(apiResponse);
	}
	
    public void handleResponse(CommonResponse response) {
        Message msg = new Message();
        // Posted before the success check, so the refresh animation ends whether or not the reply
        // is usable.
        msg.what = 1;
        fragment.handler.sendMessage(msg);
        if (null != response && response.isOK()) {
            // refreshing decides whether showResult replaces the list or appends a page.
            fragment.showResult(response, refreshing);
        } else {
            // A null or failed reply goes to the shared handler, and the list is left as it was.
            ResponseUtils.handleApiResponse(fragment.getActivity(), response);
        }
    }
}
