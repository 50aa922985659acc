/*
 * Sends Volley failures of the video request to the shared ResponseUtils error handler, with the
 * fragment's activity as context.
 */
package com.example.taojinzi_seller.ui.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

final class VideoErrorListener implements Response.ErrorListener {

	final VideoListFragment fragment;
	
	VideoErrorListener(VideoListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onErrorResponse(VolleyError error) {
		// getActivity() is null if the fragment is detached when the error arrives, and that null
		// is passed on as is.
		ResponseUtils.handleVolleyError(fragment.getActivity(), error);
	}
	
}
