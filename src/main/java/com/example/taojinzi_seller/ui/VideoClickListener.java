/*
 * Starts the video player screen for one video map when its view is clicked, passing the video's
 * address in the "url" extra.
 */
package com.example.taojinzi_seller.ui;

import android.content.Intent;
import android.view.View;

import com.example.taojinzi_seller.ui.video.MyVideoViewActivity;
import com.example.taojinzi_seller.util.AppUtils;

import java.util.Map;

class VideoClickListener implements View.OnClickListener {

    final MoreVideoActivity activity;
    final Map video;

    VideoClickListener(MoreVideoActivity activity, Map map) {
        super();
        this.activity = activity;
        video = map;
    }

    @Override
    public void onClick(View view) {
		Intent intent = new Intent(activity, MyVideoViewActivity.class);
		// A missing or null video_url is converted by toStringSafe instead of being put in the
		// extra directly.
		intent.putExtra("url", AppUtils.toStringSafe(video.get("video_url")));
		activity.startActivity(intent);
    }
}
