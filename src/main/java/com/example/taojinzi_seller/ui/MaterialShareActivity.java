/*
 * Shows a paged, pull-to-refresh list of shareable posts, each with text, a grid of images and a
 * forward count, filtered by a category the user picks. onCreate restores the last category from
 * the "UserInfo" preferences and asks for categories; handleTypeResponse rebuilds the category
 * buttons, puts an "all" entry first, falls back to "all" when the saved id is absent, then calls
 * loadShares for page 1. handleShareResponse either appends a page or replaces the list.
 * buildImageLists then rebuilds per-post image data that ShareListAdapter reads by row position.
 * shareList, imageUrlLists and imageItems must stay in step, so buildImageLists runs after every
 * change to shareList and before the adapter is notified.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.QueryShareCategoryRequest;
import com.example.taojinzi_seller.api.request.QueryShareRequest;
import com.example.taojinzi_seller.api.request.UpdateShareForwardRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.bitmap_handler.ImageItem;
import com.example.taojinzi_seller.bitmap_handler.ImageLoader;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.config.AppConfig;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.external.wechat.ShareHelper;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.ui.share9pic.ImagePagerActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DisplayUtil;
import com.example.taojinzi_seller.view.FixGridLayout;
import com.example.taojinzi_seller.widget.myDialog.MySelectDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class MaterialShareActivity extends TitleActivity {

	// 分享类型相关
	SharedPreferences prefs;

	@ViewInject(id = R.id.type_sel_button, click = "")
	private LinearLayout typeSelButton;

	@ViewInject(id = R.id.type_text, click = "")
	TextView typeText;

	@ViewInject(id = R.id.type_icon, click = "")
	ImageView typeIcon;

	@ViewInject(id = R.id.type_list_view, click = "")
	private ListView typeListView;

	@ViewInject(id = R.id.type_select, click = "")
	RelativeLayout typeSelectLayout;

	@ViewInject(id = R.id.type_select_fix_area, click = "")
	LinearLayout typeAreaLayout;

	@ViewInject(id = R.id.type_select_fix_grid, click = "")
	private FixGridLayout typeGridLayout;

	private PullToRefreshListView shareListView; // Pull控件
	private ListView refreshableListView; // 主控件

	MySelectDialog selectDialog;
	/**
	 * Runs 3 seconds with 1-second ticks; click starts it when the category panel collapses and
	 * cancels it when the panel opens, so the button style resets only if the panel stays closed
	 * that long.
	 */
	CollapseTimer collapseTimer = new CollapseTimer(3 * 1000, 1 * 1000);

	List<Map<String, ImageView>> shareImageViews = new ArrayList<Map<String, ImageView>>();
	Map<String, ImageLoader> imageStates = new HashMap<String, ImageLoader>();

	/**
	 * Keyed by post id; each value holds that post's ImageItem objects in image order;
	 * buildImageLists replaces the whole map.
	 */
	Map<String, List<ImageItem>> imageItems = new HashMap<String, List<ImageItem>>();
	/**
	 * Indexed by the same position as shareList, so row n of the adapter reads
	 * imageUrlLists.get(n).
	 */
	private List<List<String>> imageUrlLists = new ArrayList<List<String>>();
	/**
	 * Holds the next page to ask for, not the page last shown: loadShares sends it and then
	 * increments it.
	 */
	private int currentPage = 1; // 分页的当前页码
	boolean typeExpanded = false;

	/**
	 * Sent as "cattype"; "all" is the id of the entry that handleTypeResponse inserts itself.
	 */
	String selectedTypeId = "all";

	List<Map<String, String>> typeList = new ArrayList<Map<String, String>>();
	private TypeListAdapter typeAdapter = null; // 分享类型列表
	List<Map<String, String>> shareList = new ArrayList<Map<String, String>>();
	ShareListAdapter shareAdapter = null; // 分享列表

	/**
	 * 初始化 titlebar
	 */
	private void initTitleBar() {
		setTitleText("微武器");
		setTitleRightBtn("类别", null);
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_share);

		initTitleBar();
		prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
		// The saved name is shown before any network reply; handleTypeResponse may later overwrite
		// the title but not this text.
		typeText.setText(prefs.getString("share_type", "所有文案"));
		selectedTypeId = prefs.getString("share_type_id", "all");

		shareListView = (PullToRefreshListView) findViewById(R.id.listview);

		// BOTH enables pull-down at the top and pull-up at the bottom.
		shareListView.setMode(PullToRefreshBase.Mode.BOTH);

		// Empty labels and a null drawable leave the pull header and footer without text or
		// spinner image.
		shareListView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		shareListView.getLoadingLayoutProxy().setPullLabel("");
		shareListView.getLoadingLayoutProxy().setRefreshingLabel("");
		shareListView.getLoadingLayoutProxy().setReleaseLabel("");
		shareListView.getLoadingLayoutProxy().setLoadingDrawable(null);
		shareListView
				.setOnLastItemVisibleListener(new MaterialShareLastItemListener(
						this));

		refreshableListView = shareListView.getRefreshableView(); // 得到该控件
		registerForContextMenu(refreshableListView); // 长按列表项出现菜单

		loadingStart(2);
		// Categories are fetched first; shares load only once a non-empty category response is
		// handled.
		loadShareTypes(false);
	}

	private void resetTypeButton() {
		typeSelButton
				.setBackgroundResource(R.drawable.bg_grey_circle_solid_button);
		typeText.setTextColor(getResources().getColor(
				R.color.color_first_title_half));
		typeIcon.setBackgroundResource(R.drawable.arrow_down_icon_black_half);
	}

	private void loadShareTypes(final boolean freshFlag) {
		QueryShareCategoryRequest req = new QueryShareCategoryRequest(
				new MaterialShareResponseListener(this),
				new MaterialShareErrorListener(this));
		RequestParam param = req.getRequestParam();
		Map<String, String> paramMap = new HashMap<String, String>();
		param.setParameter(paramMap);
		this.addRequest(req, true);
	}

	/**
	 * An empty or null dataset leaves the grid empty and loads no shares at all. Each call
	 * replaces the buttons in typeGridLayout.
	 */
	void handleTypeResponse(CommonResponse response) {
		if (response.getDataset() != null && response.getDataset().size() > 0) {
			BaseEntity baseEntity = response.getDataset().get(0);
			// The server's list object itself becomes typeList and is changed in place by the
			// insert below.
			typeList = baseEntity.getEntity();
			Map<String, String> type = new HashMap<String, String>();
			type.put("name", "所有文案");
			type.put("id", "all");
			typeList.add(0, type);

			// Padding of 10dp horizontal and 8dp vertical, converted to pixels for this screen.
			int paddingH = DisplayUtil.dip2px(this, 10);
			int paddingV = DisplayUtil.dip2px(this, 8);

			boolean typeFindFlag = false;
			// Clearing first keeps a reload from adding a second set of buttons.
			typeGridLayout.removeAllViews();

			for (Map<String, String> item : typeList) {
				// If several entries carry the selected id, the title ends up with the last one's
				// name.
				if (AppUtils.toStringSafe(item.get("id")).equals(selectedTypeId)) {

					setTitleText(item.get("name"));
					typeFindFlag = true;
				}
				Button button = new Button(this);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				button.setPadding(paddingH, paddingV, paddingH, paddingV);
				button.setLayoutParams(layoutParams);
				button.setText(AppUtils.toStringSafe(item.get("name")));
				button.setBackgroundResource(R.drawable.bg_white_transparent_circle_button);
				// The tag stores the category id as a string on each button.
				button.setTag(AppUtils.toStringSafe(item.get("id")));
				log(AppConfig.LogLevel.I, AppUtils.toStringSafe(item.get("id")));

				button.setOnClickListener(new ShareTypeClickListener(this));
				typeGridLayout.addView(button);
			}
			// Example: a saved id of "7" that no entry matches resets selectedTypeId to "all" and
			// the title to "所有文案"; the preferences keep the old value.
			if (!typeFindFlag) {
				selectedTypeId = type.get("id");
				setTitleText(type.get("name"));
			}
			// A new adapter is built per response; it reads the typeList field directly, so it
			// shows the list just built.
			typeAdapter = new TypeListAdapter(this, R.layout.listview_item_share_type);
			typeListView.setAdapter(typeAdapter);

			// freshFlag false with currentPage reset to 1 means this asks for page 1 in paging
			// mode. handleShareResponse then treats currentPage == 2 as a first page.
			currentPage = 1;
			loadShares(false);
		}
	}

	/**
	 * 加载分享列表
	 * 
	 * @param freshFlag
	 *            为true则是更新数据,否则分页显示
	 */
	public void loadShares(final boolean freshFlag) {
		MaterialShareUpdateResponseListener successListener = new MaterialShareUpdateResponseListener(
				this, freshFlag);
		MaterialShareUpdateErrorListener errorListener = new MaterialShareUpdateErrorListener(
				this);
		QueryShareRequest request = new QueryShareRequest(successListener,
				errorListener);
		SharedPreferences prefs = this.getSharedPreferences("UserInfo",
				MODE_PRIVATE);
		RequestParam param = request.getRequestParam();
		Map<String, String> paramMap = new HashMap<String, String>();
		// Sends 0 when no mchat_id has been saved.
		paramMap.put("mchat_id", "" + prefs.getLong("mchat_id", 0l));
		if (freshFlag) {
			currentPage = 1;
		}
		paramMap.put("page", "" + currentPage);
		// Example: with currentPage 3 this asks for page 3 and leaves 4, which is why
		// handleShareResponse reads 2 as "page 1 just answered".
		currentPage++;
		paramMap.put("cattype", selectedTypeId);
		param.setParameter(paramMap);
		this.addRequest(request, true);
	}

	/**
	 * 处理分享列表的报文响应
	 * 
	 * @param response
	 *            分享列表的响应
	 * @param freshFlag
	 *            是否是更新,否则是分页加载
	 */
	void handleShareResponse(
			CommonResponse response, boolean freshFlag) {
		// A null or empty dataset changes nothing, and currentPage keeps the increment made by
		// loadShares.
		if (response.getDataset() != null && response.getDataset().size() > 0) {
			BaseEntity baseEntity = response.getDataset().get(0);
			List<Map<String, String>> listMsg = baseEntity.getEntity();
			if (!freshFlag) {
				log(AppConfig.LogLevel.I, "currentPage: " + currentPage
						+ " mListMsg.size() " + shareList.size());

				// Rows are added only in branches that also create shareAdapter, so a non-empty
				// shareList means the adapter exists here.
				if ((currentPage == 2) && (shareList.size() > 0)) {
					shareList.removeAll(shareList);
					shareAdapter.notifyDataSetChanged();
				}
				if ((listMsg != null) && (listMsg.size() > 0)) {
					shareList.addAll(listMsg);
					// Rebuilds image data for every row, not just the new page, keeping positions
					// aligned with shareList.
					buildImageLists();
					if (shareAdapter == null) {
						if (shareList.size() > 0) {
							shareAdapter = new MaterialShareActivity.ShareListAdapter(
									this, R.layout.share9pic);
							refreshableListView.setAdapter(shareAdapter);
						}
					} else {
						shareAdapter.notifyDataSetChanged();
					}
				} else {
					// Undoes the increment so the next pull asks for the same page again; for
					// example, an empty page 4 moves currentPage from 5 back to 4.
					currentPage--;
				}
			} else {
				if (listMsg == null || listMsg.size() <= 0) {
					// 没有数据时清空列表
					if ((shareList.size() > 0)) {
						shareList.removeAll(shareList);
						shareAdapter.notifyDataSetChanged();
					}
					return;
				}
				// Replaces the reference rather than copying; getCount reads the field, so the
				// existing adapter sees the new list after notifyDataSetChanged.
				shareList = listMsg;
				buildImageLists();
				if (shareAdapter == null) {
					shareAdapter = new MaterialShareActivity.ShareListAdapter(
							this, R.layout.share9pic);
					refreshableListView.setAdapter(shareAdapter);
				} else {
					shareAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	void updateForwardCount(int count, String shareItemId) {
		// Sends the post id and the new forward count; the result goes to the refresh listener
		// pair.
		UpdateShareForwardRequest req = new UpdateShareForwardRequest(
				new MaterialShareRefreshResponseListener(this),
				new MaterialShareRefreshErrorListener(this));
		RequestParam param = req.getRequestParam();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", shareItemId);
		paramMap.put("forward_count", count + "");
		param.setParameter(paramMap);
		this.addRequest(req, true);
	}

	void handleForwardResponse(
			CommonResponse response) {
		if (response.getDataset() != null && response.getDataset().size() > 0) {
			// 暂无回传数据
		}
	}

	@SuppressWarnings("unchecked")
	private void buildImageLists() {
		Gson gson = new Gson();
		// Fresh collections replace the old ones rather than clearing them.
		imageUrlLists = new ArrayList<List<String>>();
		imageItems = new HashMap<String, List<ImageItem>>();

		for (Map<String, String> shareItem : shareList) {
			List<Map<String, String>> iList = (List<Map<String, String>>) gson
					.fromJson(shareItem.get("img_url"),
							new MaterialShareItemsTypeToken(this).getType());
			List<String> iUrls = new ArrayList<String>();
			List<ImageItem> images = new ArrayList<ImageItem>();

			for (int i = 0; i < iList.size(); i++) {
				Map<String, String> iMap = iList.get(i);
				String imgUrl = iMap.get("img_url");
				iUrls.add(iMap.get("img_url"));

				ImageItem image = new ImageItem();
				// type holds the image's index within its post.
				image.type = i;
				// The name is the text after the last "/": "a/b/c.jpg" gives "c.jpg"; with no "/",
				// lastIndexOf gives -1 and the whole URL is kept.
				image.name = imgUrl.substring(imgUrl.lastIndexOf("/") + 1,
						imgUrl.length());
				image.url = imgUrl;
				image.loaded = false;
				image.inUse = false;

				images.add(image);
			}
			imageUrlLists.add(iUrls);
			// Posts sharing an id share one map entry, holding the later post's images.
			imageItems.put(shareItem.get("id"), images);
		}
	}

	// 点击ImageView打开该sharedItem对应的图片浏览
	public class ImageClickListener implements View.OnClickListener {
		int imageIndex = 0;
		String shareId = "";
		int shareIndex;

		public ImageClickListener(int index, String shareId, int shareIndex) {
			this.imageIndex = index;
			this.shareId = shareId;
			this.shareIndex = shareIndex;
		}

		@Override
		public void onClick(View v) {
			// shareIndex is the row position captured when the view was bound; the cast holds
			// because buildImageLists stores ArrayList instances.
			ArrayList<String> oneShareItemImages = (ArrayList<String>) imageUrlLists
					.get(shareIndex);
			openImagePager(imageIndex, oneShareItemImages);
		}

	}

	/**
	 * 创建图片对象
	 */
	private ImageView createImageView(String shareItemId, int imgIndex,
			int shareIndex, FixGridLayout gridload) {
		// 通过计算得到每个图片的宽度
		int width = (DisplayUtil.getDisplayMetrics(this).widthPixels - DisplayUtil.dip2px(this, 96)) / 3;

		ImageView imageView = new ImageView(this);
		ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(width, width);
		imageView
				.setBackgroundColor(getResources().getColor(R.color.color_grey_f2));

		imageView.setLayoutParams(ll);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The listener captures the image and row positions, so a tap opens the pager on that
		// post's images at that index.
		imageView.setOnClickListener(new ImageClickListener(imgIndex,
				shareItemId, shareIndex));

		gridload.addView(imageView);
		return imageView;
	}

	// 打开图片浏览页
	protected void openImagePager(int position, ArrayList<String> imageUrls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// ImagePagerActivity reads the list from "image_urls" and the start position from
		// "image_index".
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@SuppressLint("NewApi")
	class CollapseTimer extends CountDownTimer {

		public CollapseTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onFinish() {
			// Restores the dimmed button look once the panel has stayed collapsed for the full
			// countdown.
			resetTypeButton();
			collapseTimer.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	/**
	 * Builds today's midnight by formatting today's date, appending " 00:00:00" and parsing the
	 * result with DATE_TIME_FORMAT, then labels longTime by how far it lies before that midnight;
	 * returns "" if the parse fails.
	 */
	private String formatShareTime(long longTime) {
		String result = "";
		String todayDate = ApiEndpoints.DATE_FORMAT.format(new java.util.Date())
				+ " 00:00:00";
		try {
			Date date1 = ApiEndpoints.DATE_TIME_FORMAT.parse(todayDate);
			long gap = date1.getTime() - longTime;
			// Integer division truncates: anything up to 24 hours before midnight gives 0 ("昨天"),
			// 24 to 48 hours gives 1 ("前天"); for example, 30 hours before gives 1.
			long dateGap = gap / (1000 * 60 * 60 * 24);
			// Zero or negative gap means at or after today's midnight, so later times also read as
			// "今天".
			if (gap <= 0) {
				result = "今天 " + ApiEndpoints.TIME_FORMAT.format(new Date(longTime));
			} else if (dateGap == 0) {
				result = "昨天 " + ApiEndpoints.TIME_FORMAT.format(new Date(longTime));
			} else if (dateGap == 1) {
				result = "前天 " + ApiEndpoints.TIME_FORMAT.format(new Date(longTime));
			} else {
				result = ApiEndpoints.DATE_TIME_SLASH_FORMAT.format(new Date(longTime));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Built with an empty ArrayAdapter store; getCount and getView read the activity's typeList
	 * field instead, and getItem returns the position.
	 */
	public class TypeListAdapter extends ArrayAdapter<Object> {
		final MaterialShareActivity activity = MaterialShareActivity.this;
		int layoutResId = 0;
		private Context context;

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public TypeListAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
			this.layoutResId = layoutResId;
			this.context = context;
		}

		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// The new holder is discarded when a recycled view supplies its own through the tag.
			TypeViewHolder holder = new TypeViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						layoutResId, null);

				holder.typeText = (TextView) convertView
						.findViewById(R.id.type_text);
				holder.typeArea = (RelativeLayout) convertView
						.findViewById(R.id.type_area);
				convertView.setTag(holder);
			} else {
				holder = (TypeViewHolder) convertView.getTag();
			}

			holder.typeText.setText(AppUtils.toStringSafe(typeList.get(position).get(
					"name")));
			// A new listener carrying this row's position is set on each bind, so recycled views
			// never keep a stale position.
			holder.typeArea.setOnClickListener(new ShareTypeItemClickListener(
					this, position));
			return convertView;
		}
	}

	static class TypeViewHolder {
		TextView typeText;
		RelativeLayout typeArea;
	}

	/**
	 * Like TypeListAdapter, it reads shareList, imageUrlLists and imageItems by position rather
	 * than the ArrayAdapter's own storage.
	 */
	public class ShareListAdapter extends ArrayAdapter<Object> {
		final MaterialShareActivity activity = MaterialShareActivity.this;
		int layoutResId = 0;
		private Context context;

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public ShareListAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
			this.layoutResId = layoutResId;
			this.context = context;
		}

		@Override
		public int getCount() {
			return shareList.size();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ShareViewHolder holder = new ShareViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						layoutResId, null);

				holder.imageArea = (LinearLayout) convertView
						.findViewById(R.id.img_area);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.submitArea = (LinearLayout) convertView
						.findViewById(R.id.submit);
				holder.createTime = (TextView) convertView
						.findViewById(R.id.create_time);
				holder.shareContent = (TextView) convertView
						.findViewById(R.id.share_content);
				holder.forwardCount = (TextView) convertView
						.findViewById(R.id.forward_count);
				convertView.setTag(holder);
			} else {
				holder = (ShareViewHolder) convertView.getTag();
			}

			// Each bind clears the area and adds a new grid, so a recycled row never shows the
			// previous row's images.
			holder.imageArea.removeAllViews();
			FixGridLayout newGridLayout = new FixGridLayout(
					MaterialShareActivity.this);
			newGridLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// 2dp gaps between images horizontally and vertically.
			newGridLayout.setmWDivider(DisplayUtil.dip2px(MaterialShareActivity.this, 2));
			newGridLayout.setmHDivider(DisplayUtil.dip2px(MaterialShareActivity.this, 2));

			holder.imageArea.addView(newGridLayout);
			holder.shareContent.setText(AppUtils.toStringSafe(shareList.get(position).get(
					"name")));
			// The image count comes from imageUrlLists while the ImageItem comes from imageItems
			// by post id; both must come from the same buildImageLists run.
			for (int imgIndex = 0; imgIndex < imageUrlLists.get(position)
					.size(); imgIndex++) {
				List<ImageItem> items = imageItems.get(AppUtils
						.toStringSafe(shareList.get(position).get("id")));
				ImageItem item = items.get(imgIndex);
				ImageView iv = createImageView(AppUtils.toStringSafe(shareList
						.get(position).get("id")), imgIndex, position,
						newGridLayout);
				// The item keeps a reference to the view it was most recently bound to.
				item.imageView = iv;

				// Universal Image Loader loads the URL into the view asynchronously.
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.url, iv);
			}

			int forwardCount = AppUtils.toLong(shareList.get(position).get(
					"forward_count")).intValue();

			// gmt_created is in seconds and is multiplied by 1000 to get the milliseconds
			// formatShareTime expects.
			holder.forwardCount.setText(formatShareTime(1000 * AppUtils
					.toLong(shareList.get(position).get("gmt_created")).longValue()) +
					"  转发次数:" + forwardCount);
			// The listener gets this row's position and the count shown, as read at bind time.
			holder.submitArea.setOnClickListener(new ForwardClickListener(this,
					position, forwardCount));
			return convertView;
		}

	}

	static class ShareViewHolder {
		LinearLayout imageArea;
		ImageView icon;
		LinearLayout submitArea;
		TextView createTime;
		TextView forwardCount;
		TextView shareContent;
		FixGridLayout imageGrid;
	}

	/**
	 * Sends the given files to WeChat's timeline share screen through an explicit component with
	 * ACTION_SEND_MULTIPLE; products must hold File objects, each turned into a file URI, and the
	 * caption travels in "Kdescription". Without WeChat installed, only a toast is shown.
	 */
	public void shareToWeChatTimeline(List products, String description) {
		boolean s = ShareHelper.isWeChatInstalled(this);
		if (s) {
			Intent shareIntent = new Intent();

			ComponentName comp = new ComponentName(
					"com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareToTimeLineUI");
			shareIntent.setComponent(comp);
			shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
			shareIntent.setType("image/*");
			ArrayList<Uri> fileList = new ArrayList<Uri>();
			for (File f : (List<File>) products) {
				fileList.add(Uri.fromFile(f));
			}
			android.util.Log.i("shareFriends2", fileList.toString());
			shareIntent.putExtra("Kdescription", description);
			shareIntent
					.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileList);

			startActivity(shareIntent);
		} else {
			Toast.makeText(this, "使用此功能需要先安装微信客户端！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void click(View view) {
		if (view.getId() == R.id.type_sel_button) {
			// typeExpanded is shared with the fix-area branch and the title's right button, so any
			// of the three toggles the same flag; opening the panel with one and tapping another
			// closes it.
			typeExpanded = !typeExpanded;

			if (!typeExpanded) {
				typeIcon
						.setBackgroundResource(R.drawable.arrow_down_icon_black);
				// 折叠分类列表
				typeSelectLayout.setVisibility(View.GONE);
				// Starts the delay after which resetTypeButton restores the dimmed style.
				collapseTimer.start();

			} else {
				// 展开分类列表
				collapseTimer.cancel();
				typeSelectLayout.setVisibility(View.VISIBLE);
				typeIcon.setBackgroundResource(R.drawable.arrow_r_icon_black);

				typeSelButton
						.setBackgroundResource(R.drawable.bg_share_type_button_pressed);
				typeText.setTextColor(getResources().getColor(
						R.color.color_first_title));
			}
		} else if (view.getId() == R.id.type_select_fix_area) {
			typeExpanded = !typeExpanded;
			if (!typeExpanded) {
				typeAreaLayout.setVisibility(View.GONE);
			} else {
				typeAreaLayout.setVisibility(View.VISIBLE);
			}
		} else if (view.getId() == R.id.refresh_icon) {
			// Reloading categories also reloads page 1 of the shares once the category reply is
			// handled.
			loadShareTypes(false);
			loadingStart();
		}
	}

	@Override
	protected void onTitleViewClickListener(int buttonId) {
		switch (buttonId) {
		case TITLE_ACTION_LEFT:
			finish();
			break;
		case TITLE_ACTION_RIGHT:
			typeExpanded = !typeExpanded;

			if (typeExpanded) {
				typeAreaLayout.setVisibility(View.VISIBLE);
			} else {
				typeAreaLayout.setVisibility(View.GONE);
			}
			break;
		case TITLE_ACTION_RELOAD:
			loadShareTypes(false);
			loadingStart();
			break;
		default:
			break;
		}
	}
}
