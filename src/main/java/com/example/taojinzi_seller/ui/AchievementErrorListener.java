/*
 * Handles a failed Volley request for AchievementActivity: it stops the activity's loading state
 * first, then passes the error to ResponseUtils.handleVolleyError.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class AchievementErrorListener implements Response.ErrorListener{
	
	final AchievementActivity activity;
	
	AchievementErrorListener(AchievementActivity activity){
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingStop();
		ResponseUtils.handleVolleyError(activity, error);
	}

}
