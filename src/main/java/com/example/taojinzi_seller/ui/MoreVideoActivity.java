/*
 * Builds a two-column grid of video cards from the "video_list" list of string maps passed in the
 * intent. Each card shows a thumbnail, a one-line title and a creation time, and a tap on it goes
 * to a VideoClickListener holding that card's map. Nothing is added when the intent has no extras.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DisplayUtil;
import com.example.taojinzi_seller.view.FixGridLayout;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class MoreVideoActivity extends TitleActivity {

	@ViewInject(id = R.id.video_content, click = "")
	private RelativeLayout videoContainer;

	private void initTitle() {
		setTitleText("更多视频");
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_video);
		initTitle();
		final Bundle extras = getIntent().getExtras();
		if (null != extras) {
			List<Map<String, String>> videoList = (List<Map<String, String>>) extras.getSerializable("video_list");
			populateVideos(videoList);
		}
	}

	/**
	 * Sizes every card from the screen width and adds them all to one FixGridLayout, which is then
	 * placed in the content container.
	 */
	private void populateVideos(List<Map<String, String>> videoList) {
		DisplayMetrics forwindowMetrix = DisplayUtil.getScreenMetrics(this);
		int windowWidth = forwindowMetrix.widthPixels;

		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		containerParams.setMargins(DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 16), 0, 0);

		// Card width is the screen width minus three 8 dp gaps, split into two columns. If the
		// width is 1080 px and 8 dp is 24 px, each card is (1080 - 72) / 2 = 504 px wide.
		ViewGroup.LayoutParams imgContainerParams = new ViewGroup.LayoutParams((windowWidth - DisplayUtil.dip2px(this, 8) * 3) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The image is half as tall as it is wide: with the same numbers, 504 px wide and 252 px
		// tall. All images share this one params object.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams((windowWidth - DisplayUtil.dip2px(this, 8) * 3) / 2, (windowWidth - DisplayUtil.dip2px(this, 8) * 3) / 4);
		FixGridLayout flexContainer = new FixGridLayout(this);
		flexContainer.setLayoutParams(containerParams);
		// 8 dp between columns and 16 dp between rows, matching the left and top margins set on
		// the grid.
		flexContainer.setmWDivider(DisplayUtil.dip2px(this, 8));
		flexContainer.setmHDivider(DisplayUtil.dip2px(this, 16));

		for (int i = 0; i < videoList.size(); i++) {
			Map<String, String> videoMap = videoList.get(i);

			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(imgParams);
			imageView.setOnClickListener(new VideoClickListener(this, videoMap));
			sFinalBitmap.display(imageView, AppUtils.toStringSafe(videoMap.get("video_img")));
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tvParams.setMargins(DisplayUtil.dip2px(this, 5), DisplayUtil.dip2px(this, 2), DisplayUtil.dip2px(this, 5), 0);

			TextView titleTv = new TextView(this);
			titleTv.setSingleLine();
			titleTv.setEllipsize(TextUtils.TruncateAt.END);
			titleTv.setText(AppUtils.toStringSafe(videoMap.get("content")));
			titleTv.setTextSize(15);
			titleTv.setLayoutParams(tvParams);
			titleTv.setTextColor(getResources().getColor(R.color.color_second_title));

			TextView dateTv = new TextView(this);
			dateTv.setSingleLine();
			dateTv.setEllipsize(TextUtils.TruncateAt.END);
			// gmt_created holds seconds, so it is multiplied by 1000 for the millisecond-based
			// Date; a value of 1500000000 becomes 1500000000000 ms.
			dateTv.setText(ApiEndpoints.DATE_TIME_FORMAT.format(new Date(AppUtils.toLong(videoMap.get("gmt_created")).longValue() * 1000L)));
			dateTv.setTextSize(14);
			dateTv.setLayoutParams(tvParams);
			dateTv.setTextColor(getResources().getColor(R.color.color_third_title));

			// Each card stacks image, title and date vertically on a white background, with 3 dp
			// of bottom padding under the date.
			LinearLayout imgContainer = new LinearLayout(this);
			imgContainer.setLayoutParams(imgContainerParams);
			imgContainer.setBackgroundColor(getResources().getColor(R.color.bg_white));
			imgContainer.setPadding(0, 0, 0, DisplayUtil.dip2px(this, 3));
			imgContainer.setOrientation(LinearLayout.VERTICAL);
			imgContainer.addView(imageView);
			imgContainer.addView(titleTv);
			imgContainer.addView(dateTv);

			flexContainer.addView(imgContainer);
		}

		videoContainer.addView(flexContainer);
	}

	public void click(View v) {
	}

	@Override
	protected void onTitleViewClickListener(int index) {
		switch (index) {
		case TITLE_ACTION_LEFT:
			finish();
			break;
		default:
			break;
		}
	}
}
