/*
 * Receives the store screen's reply, stops loading, then either passes a good reply to
 * showShortUrl or hands a null or failed one to the shared handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MyStoreResponseListener implements Response.Listener {

    final MyStoreActivity activity;

    MyStoreResponseListener(MyStoreActivity mystoreactivity) {
        super();
        activity = mystoreactivity;
    }

	@Override
	public void onResponse(Object response) {
		CommonResponse apiResponse = (CommonResponse) response;
		handleResponse(apiResponse);
	}
	
    public void handleResponse(CommonResponse response) {
        // Loading stops before the check, so the indicator also ends on a failed reply.
        activity.loadingStop();
        if (null != response && response.isOK()) {
            activity.showShortUrl(response);
        } else {
            ResponseUtils.handleApiResponse(activity, response);
        }
    }
}
