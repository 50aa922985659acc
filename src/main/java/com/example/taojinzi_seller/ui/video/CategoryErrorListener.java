/*
 * Reports a failed video category request from PagerSlidingTab: the screen's loading state is
 * marked failed first, then the Volley error goes to the shared handler.
 */
package com.example.taojinzi_seller.ui.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class CategoryErrorListener implements Response.ErrorListener {
    final PagerSlidingTab tab;
    CategoryErrorListener(PagerSlidingTab tab){
        this.tab = tab;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		tab.loadingFail();
		ResponseUtils.handleVolleyError(tab, error);
	}
}
