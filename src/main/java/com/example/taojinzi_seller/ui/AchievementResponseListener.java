/*
 * Finishes a Volley request made for AchievementActivity. It first stops whichever loading
 * indicator that request used: the list's pull-to-refresh state when refreshOnSuccess is set,
 * otherwise the activity's loading state. A null or non-OK response then goes to
 * ResponseUtils.handleApiResponse, and a good one goes back into the activity through
 * handleResponseFor.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class AchievementResponseListener implements Response.Listener{
	final AchievementActivity activity;
    final boolean refreshOnSuccess;

    AchievementResponseListener(AchievementActivity activity, boolean refreshOnSuccess) {
        this.activity = activity;
        this.refreshOnSuccess = refreshOnSuccess;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((CommonResponse)o);
    }

    public void handleResponse(CommonResponse response) {
        if (refreshOnSuccess) {
            activity.listView.onRefreshComplete();
        } else {
            activity.loadingStop();
        }

        // A null response counts as a failure, so handleApiResponse can receive null here.
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(activity, response);
            return;
        } else {
        	AchievementActivity.handleResponseFor(activity, response);
        }
    }
}
