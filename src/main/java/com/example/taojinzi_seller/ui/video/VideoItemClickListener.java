/*
 * Click handler for one grid thumbnail: it launches MyVideoViewActivity with that video's
 * video_url as the url extra.
 */
package com.example.taojinzi_seller.ui.video;

import android.content.Intent;
import android.view.View;

import com.example.taojinzi_seller.util.AppUtils;

import java.util.Map;

final class VideoItemClickListener implements View.OnClickListener {

	final VideoListFragment fragment;
	final Map video;
	
	VideoItemClickListener(VideoListFragment fragment, Map video) {
		this.fragment = fragment;
		this.video = video;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), MyVideoViewActivity.class);
		// video_url is read through toStringSafe, the same way VideoListFragment reads every map
		// field.
		intent.putExtra("url", AppUtils.toStringSafe(video.get("video_url")));
		fragment.startActivity(intent);
	}

}
