/*
 * Click handler for a section's more link: it opens MoreVideoActivity with that section's video
 * list attached as the video_list extra.
 */
package com.example.taojinzi_seller.ui.video;

import android.content.Intent;
import android.view.View;

import com.example.taojinzi_seller.ui.MoreVideoActivity;

import java.io.Serializable;
import java.util.List;

final class MoreVideosClickListener implements View.OnClickListener {

	final VideoListFragment fragment;
	final List videoList;
	
	MoreVideosClickListener(VideoListFragment fragment, List videoList) {
		this.fragment = fragment;
		this.videoList = videoList;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), MoreVideoActivity.class);
		// The whole group is passed, not just the four cards shown. The cast throws if the list is
		// not Serializable; the ArrayList groups that VideoListFragment builds pass it.
		intent.putExtra("video_list", (Serializable)videoList);
		fragment.startActivity(intent);
	}

}
