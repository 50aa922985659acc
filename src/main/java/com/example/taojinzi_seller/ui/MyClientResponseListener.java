/*
 * Receives the distribution client list reply. It ends whichever progress UI the request started,
 * reports a failed reply, and passes a good reply back to the activity with the same refresh flag.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class MyClientResponseListener implements Response.Listener {

    final MyClientForDistributionActivity activity;
    final boolean refreshing;

    MyClientResponseListener(MyClientForDistributionActivity activity, boolean flag) {
        super();
        this.activity = activity;
        refreshing = flag;
    }

	@Override
	public void onResponse(Object response) {
		CommonResponse apiResponse = (CommonResponse) response;
		handleResponse(apiResponse);
	}
	
    public void handleResponse(CommonResponse response) {
    	// The loading indicator (or the pull refresh) stops before the check, so it ends on failure too.
    	if (refreshing) activity.refreshListView.onRefreshComplete(); else activity.loadingStop();
		// A null reply counts as a failure; the shared handler gets it, and the activity's data is
		// left unchanged.
		if (null == response || !response.isOK()) {
			ResponseUtils.handleApiResponse(activity, response);
			return;
		}
		
        // The flag goes back to the activity so it can tell a refresh from a page append.
        activity.handleResponse(response, refreshing);
    }
}
