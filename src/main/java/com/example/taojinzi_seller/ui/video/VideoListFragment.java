/*
 * Fetches the videos of one category over Volley and draws them into a scroll view built in code,
 * either as a text list of dates and titles or as per-category sections of at most four thumbnails
 * in two columns. onCreate reads the category from the arguments and starts the request.
 * VideoResponseListener hands a good response to onDataLoaded, which groups the items by their own
 * cat_id into groupedVideos before building. The response may arrive before or after onCreateView,
 * so both call the same builder, and the builders do nothing while container is still null.
 */
package com.example.taojinzi_seller.ui.video;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.BaseFragment;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DisplayUtil;
import com.example.taojinzi_seller.view.FixGridLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class VideoListFragment extends BaseFragment {
	private static final String KEY_POSITION = "position";
	private static final String KEY_CAT_ID = "cat_id";
	private static final String KEY_CAT_NAME = "cat_name";
	private String catId;
	private String catName;
	private View rootView;
	private LinearLayout container;

	// Category shown as a plain text list instead of a video grid
	private static final String CAT_TEXT_TYPE = "文字素材";

	/**
	 * Set in onCreateView just before container, so whenever container is non-null the grid
	 * builder can use this loader.
	 */
	private FinalBitmap imageLoader;

	/**
	 * Stores the category id and name in the arguments bundle, which onCreate reads back; the name
	 * also chooses between the text list and the grid.
	 */
	public static VideoListFragment newInstance(int position, String catId,
			String catName) {
		VideoListFragment f = new VideoListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_POSITION, position);
		bundle.putString(KEY_CAT_ID, catId);
		bundle.putString(KEY_CAT_NAME, catName);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// getArguments() must be non-null here, so the fragment has to be created through
		// newInstance.
		catId = getArguments().getString(KEY_CAT_ID);
		catName = getArguments().getString(KEY_CAT_NAME);
		// The request starts before any view exists, so its result may come back before
		// onCreateView has built container.
		loadVideos();
	}

	/**
	 * Sends catId as the cat_id parameter to the video-by-category endpoint; success and failure
	 * come back to this fragment through the two listener objects.
	 */
	public void loadVideos() {
		CommonRequest request = new CommonRequest(
				new VideoResponseListener(this), new VideoErrorListener(this));
		RequestParam param = request.getRequestParam();
		Map params = new HashMap<>();
		params.put("cat_id", catId);
		param.setParameter(params);
		param.setSns(ApiEndpoints.QUERY_VIDEO_BY_CATEGORY);
		addRequest(request, true);
	}

	@SuppressWarnings("unchecked")
	final void onDataLoaded(CommonResponse response) {
		// A null or empty dataset leaves groupedVideos untouched and builds no views.
		if (response.getDataset() != null && response.getDataset().size() > 0) {
			// The first dataset entry must be a BaseEntity whose entity is the list of video maps;
			// any other entry type throws ClassCastException here.
			videos = (List<Map<String, String>>) ((BaseEntity) response
					.getDataset().get(0)).getEntity();
			// Groups keep server order within a category; items with cat_id 3, 5, 3 give {3:
			// [first, third], 5: [second]}.
			for (Map<String, String> video : videos) {
				String cat_id = AppUtils.toStringSafe(video.get("cat_id"));
				if (groupedVideos.containsKey(cat_id)) {
					groupedVideos.get(cat_id).add(video);
					continue;
				}
				List<Map<String, String>> list = new ArrayList<>();
				list.add(video);
				groupedVideos.put(cat_id, list);
			}
			if (CAT_TEXT_TYPE.equals(catName)) {
				buildTextList();
			} else {
				buildGridLayout();
			}
		}
	}

	/**
	 * Adds one inflated row per video in server order; tapping a row opens its video_url in the
	 * preview web view. It needs both container and videos, so it does nothing before the view is
	 * built or before the data arrives.
	 */
	private void buildTextList() {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		if (container != null && videos != null) {
			container.setPadding(0, DisplayUtil.dipToPx(getActivity(), 10.0F), 0,
					DisplayUtil.dipToPx(getActivity(), 10.0F));
			for (Map<String, String> data : videos) {
				View convertView = layoutInflater.inflate(
						R.layout.listview_item_text_video, null, false);
				TextView timeText = (TextView) convertView
						.findViewById(R.id.time);
				TextView titleText = (TextView) convertView
						.findViewById(R.id.title);
				// gmt_created is in seconds
				long time = AppUtils.toLong(data.get("gmt_created"));
				// time is a long, so time * 1000 is done in long arithmetic and a timestamp in
				// seconds does not overflow.
				timeText.setText(ApiEndpoints.DATE_SLASH_FORMAT.format(new Date(
						time * 1000)));
				titleText.setText(AppUtils.toStringSafe(data.get("title")));
				String url = AppUtils.toStringSafe(data.get("video_url"));
				convertView.setOnClickListener(new PreviewClickListener(this,
						url));
				container.addView(convertView);
			}
		}
	}

	/**
	 * Draws each group as a title row plus a FixGridLayout of at most four cards; the order of
	 * sections follows HashMap key iteration, not server order.
	 */
	private void buildGridLayout() {
		if (container != null) {
			DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(getActivity());
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llParams.setMargins(DisplayUtil.dipToPx(getActivity(), 8.0F),
					DisplayUtil.dipToPx(getActivity(), 8.0F), 0, 0);
			// The card width reserves three 8dp gaps across the screen and splits the rest into
			// two columns: if widthPixels is 1080 and dipToPx(8) gives 24, the width is (1080 -
			// 72) / 2 = 504.
			ViewGroup.LayoutParams fgLayoutParams = new ViewGroup.LayoutParams(
					(metrics.widthPixels - DisplayUtil.dipToPx(getActivity(), 8.0F) * 3)
							/ 2, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The image height divides the same remainder by 2.6 instead of 2, so with those
			// numbers it is (int)(1008 / 2.6) = 387, a fixed aspect ratio for every thumbnail.
			LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(
					(metrics.widthPixels - DisplayUtil.dipToPx(getActivity(), 8.0F) * 3)
							/ 2,
					(int) ((metrics.widthPixels - DisplayUtil.dipToPx(getActivity(), 8.0F) * 3) / 2.6));
			for (String cat_id : groupedVideos.keySet()) {
				List<Map<String, String>> videos = groupedVideos.get(cat_id);
				// Every group is created holding at least one item; this check also guards the
				// get(0) below.
				if (videos != null && videos.size() > 0) {
					RelativeLayout catTitleRl = new RelativeLayout(
							getActivity());
					catTitleRl.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
					RelativeLayout.LayoutParams catTitleRlp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					TextView catTitleTv = new TextView(getActivity());
					catTitleRlp.setMargins(DisplayUtil.dipToPx(getActivity(), 8.0F),
							DisplayUtil.dipToPx(getActivity(), 10.0F), 0, 0);
					catTitleTv.setLayoutParams(catTitleRlp);
					// The section heading comes from the first item's cat_name, because all items
					// in a group share one cat_id.
					catTitleTv.setText(AppUtils.toStringSafe(videos.get(0).get(
							"cat_name")));
					catTitleTv.setTextSize(16);
					catTitleRl.addView(catTitleTv);
					// Only the first four videos are shown; the rest open via "more"
					if (videos.size() > 4) {
						catTitleRlp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						TextView moreTv = new TextView(getActivity());
						catTitleRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						catTitleRlp.setMargins(0,
								DisplayUtil.dipToPx(getActivity(), 10.0F),
								DisplayUtil.dipToPx(getActivity(), 16.0F), 0);
						moreTv.setLayoutParams(catTitleRlp);
						moreTv.setText("更多>>");
						moreTv.setClickable(true);
						moreTv.setBackgroundResource(R.drawable.bg_row_change_nocolor);
						moreTv.setTextColor(getResources().getColor(
								R.color.color_emphasize_blue));
						moreTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
						moreTv.setTextSize(15);
						catTitleRl.addView(moreTv);
						moreTv.setOnClickListener(new MoreVideosClickListener(
								this, videos));
					}
					// llParams, fgLayoutParams and ivLayoutParams are single objects shared by
					// every section and card built in this pass.
					FixGridLayout fgLayout = new FixGridLayout(getActivity());
					fgLayout.setLayoutParams(llParams);
					fgLayout.setmWDivider(DisplayUtil.dipToPx(getActivity(), 8.0F));
					fgLayout.setmHDivider(DisplayUtil.dipToPx(getActivity(), 8.0F));
					// With the i < 4 cap, a group of two shows two cards and no more link, since
					// the link is added only when a group holds more than four.
					for (int i = 0; i < videos.size()
							&& i < 4; i++) {
						Map<String, String> video = videos.get(i);
						ImageView videoIv = new ImageView(getActivity());
						videoIv.setScaleType(ImageView.ScaleType.FIT_XY);
						videoIv.setLayoutParams(ivLayoutParams);
						videoIv.setBackgroundResource(R.color.bg_white);
						videoIv.setOnClickListener(new VideoItemClickListener(
								this, video));
						// Only the image carries the click listener, so tapping the title or time
						// text does not open the player.
						imageLoader.display(videoIv,
								AppUtils.toStringSafe(video.get("video_img")));

						LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						textLp.setMargins(DisplayUtil.dipToPx(getActivity(), 5.0F),
								DisplayUtil.dipToPx(getActivity(), 2.0F),
								DisplayUtil.dipToPx(getActivity(), 5.0F), 0);
						TextView titleTv = new TextView(getActivity());
						titleTv.setLines(2);
						titleTv.setEllipsize(TextUtils.TruncateAt.END);
						titleTv.setText(AppUtils.toStringSafe(video
								.get("title")));
						titleTv.setTextSize(14);
						titleTv.setLayoutParams(textLp);
						titleTv.setTextColor(getResources().getColor(
								R.color.color_first_title));

						TextView timeTv = new TextView(getActivity());
						timeTv.setSingleLine();
						timeTv.setEllipsize(TextUtils.TruncateAt.END);
						long time = AppUtils.toLong(video.get("gmt_created"));
						timeTv.setText(ApiEndpoints.DATE_TIME_FORMAT
								.format(new Date(time * 1000)));
						timeTv.setTextSize(14);
						timeTv.setLayoutParams(textLp);
						timeTv.setTextColor(getResources().getColor(
								R.color.color_third_title));

						LinearLayout videoLayout = new LinearLayout(
								getActivity());
						videoLayout.setLayoutParams(fgLayoutParams);
						videoLayout.setBackgroundColor(getResources().getColor(
								R.color.bg_white));
						videoLayout.setPadding(0, 0, 0,
								DisplayUtil.dipToPx(getActivity(), 3.0F));
						videoLayout.setOrientation(LinearLayout.VERTICAL);

						videoLayout.addView(videoIv);
						videoLayout.addView(titleTv);
						videoLayout.addView(timeTv);
						fgLayout.addView(videoLayout);
					}
					// The heading row is added before its grid, so each section reads heading then
					// cards.
					container.addView(catTitleRl);
					container.addView(fgLayout);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built once and kept in rootView; later calls reuse it, so data that
		// arrived earlier is drawn only on this first pass.
		if (rootView == null) {
			imageLoader = FinalBitmap.create(getActivity());
			imageLoader.configBitmapLoadThreadSize(3);

			FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			FrameLayout layout = new FrameLayout(getActivity());
			layout.setLayoutParams(frameLp);

			ScrollView scrollView = new ScrollView(getActivity());
			scrollView.setLayoutParams(frameLp);
			scrollView.setBackgroundColor(Color.parseColor("#f2f2f2"));

			this.container = new LinearLayout(getActivity());
			this.container.setLayoutParams(frameLp);
			this.container.setBackgroundColor(Color.parseColor("#f2f2f2"));
			this.container.setOrientation(LinearLayout.VERTICAL);

			// If the response came back already, videos and groupedVideos are filled and the
			// content is built now; otherwise this builds nothing and onDataLoaded builds it
			// later.
			if (CAT_TEXT_TYPE.equals(catName)) {
				buildTextList();
			} else {
				buildGridLayout();
			}
			scrollView.addView(this.container);
			layout.addView(scrollView);
			rootView = layout;
		}
		// A reused view can still be attached to an earlier parent; it is detached first because
		// Android throws when a view that has a parent is added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * The raw list from the response feeds the text list, while groupedVideos feeds the grid.
	 */
	List<Map<String, String>> videos;
	Map<String, List<Map<String, String>>> groupedVideos;
	{
		groupedVideos = new HashMap<>();
	}

}
