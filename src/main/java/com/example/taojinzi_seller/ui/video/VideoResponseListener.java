/*
 * Success callback for the video request: a non-null response with isOK() true goes to
 * VideoListFragment.onDataLoaded to build the views. A null or not-OK response goes to
 * ResponseUtils.handleApiResponse instead.
 */
package com.example.taojinzi_seller.ui.video;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

final class VideoResponseListener implements Response.Listener<CommonResponse> {

	final VideoListFragment fragment;
	
	VideoResponseListener(VideoListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(CommonResponse response) {
		handleResponse(response);
	}

	public void handleResponse(CommonResponse response) {
		if (response != null && response.isOK()) {
			fragment.onDataLoaded(response);
		} else {
			// A null response also takes this branch, so handleApiResponse is called with null in
			// that case.
			ResponseUtils.handleApiResponse(fragment.getActivity(), response);
		}
	}

}
