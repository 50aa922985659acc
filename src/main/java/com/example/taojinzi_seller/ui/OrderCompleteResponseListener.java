/*
 * Receives the order-complete reply, stops loading, then either passes a good reply to
 * showOrderStatus or hands a null or failed one to the shared handler.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class OrderCompleteResponseListener implements Response.Listener {

    final OrderCompleteActivity activity;

    OrderCompleteResponseListener(OrderCompleteActivity ordercompleteactivity) {
        super();
        activity = ordercompleteactivity;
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
            activity.showOrderStatus(response);
        } else {
            ResponseUtils.handleApiResponse(activity, response);
        }
    }
}
