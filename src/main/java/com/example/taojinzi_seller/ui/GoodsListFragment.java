/*
 * Shows the merchant's goods as a paged pull-to-refresh list with a slide-up share sheet.
 * loadGoods requests a page. GoodsSuccessListener and GoodsErrorListener post a message to handler
 * so RefreshHandler stops the matching indicator, and good replies reach handleGoodsResponse,
 * which appends to or replaces goodsList and drives GoodsAdapter. Row listeners write the chosen
 * item's share fields and selectedPosition, then open the sheet through toggleShareMenu; onClick
 * reads those fields to share to the tapped service. page, isLoadingMore, selectedPosition and the
 * share fields are package-private state shared with these helper classes.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.QueryMchatGoodsListRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.external.wechat.ShareHelper;
import com.example.taojinzi_seller.ui.base.BaseFragment;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DisplayUtil;
import com.example.taojinzi_seller.util.LoadingIndicator;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class GoodsListFragment extends BaseFragment implements View.OnClickListener{
	
	private static final int STATE_DONE = 2;
	private static final int STATE_LOADING = 1;
	private static final int STATE_NONE = 0;
	private Button cancelButton;
	LoadingIndicator loadingController;
	TextView textView;
	PullToRefreshListView pullListView;
	private LinearLayout refreshPage;	/**刷新按钮界面*/
	private LinearLayout noDataPage;	/**无数据界面*/
	private LinearLayout loadingPage;	/**加载动画界面*/
	private LinearLayout loadingPanel;	/**正在加载界面*/
	
	LinearLayout shareArea;	
	private LinearLayout weixinButton;
	private LinearLayout weixinFriendButton;
	private LinearLayout zoneButton;
	private LinearLayout qqFriendsButton;
	private LinearLayout sinaButton;
	RelativeLayout shareBackground;
	
	private ListView listView;
	private FinalBitmap bitmapLoader;
	private Bitmap placeholderBitmap;	/**默认背景图片*/
	private ImageView loadingIcon;
	/**
	 * Holds the number of the next page to request: loadGoods sends it and then increments it, and
	 * an empty load-more page or a failed load-more decrements it back.
	 */
	int page = 1;	/**Listview的当前页。*/
	/**
	 * Set to true when a load-more page comes back empty, which stops LastItemVisibleListener from
	 * asking again; a pull refresh sets it back to false.
	 */
	boolean isLoadingMore = false;	/**没有更多数据时为true，不再加载更多 */
	/**
	 * Receives the what=0 and what=1 messages that the goods response listeners post, so the
	 * pull-refresh or loading indicator is stopped.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new RefreshHandler(this);
	
	/**
	 * Backing data for GoodsAdapter, which reads this field on every call, so a refresh can swap
	 * in a new list instead of copying into the old one.
	 */
	private List<Map<String, ?>> goodsList = new ArrayList<Map<String, ?>>();
	GoodsAdapter goodsAdapter = null;
	/**
	 * Position of the row whose action area is open, or -1 for none; the row click listeners
	 * toggle it and getView opens the area on that row alone.
	 */
	int selectedPosition = -1;
	String shareUrl = "";	/**分享链接*/
	String shareTitle = "";	/**分享标题*/
	/**
	 * imageUrl and shareImage are set by GoodsItemClickListener for the item being shared: the QQ
	 * and Qzone shares send the URL, while WeChat and Weibo send a copy of the image view's
	 * drawing.
	 */
	String imageUrl;
	private boolean shareShowing = false;
	ImageView shareImage;
	private com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboApi;
	
	public static GoodsListFragment newInstance(){
		return new GoodsListFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.goods_list_template, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so getView() already holds the inflated layout for every lookup
		// below.
		super.onActivityCreated(savedInstanceState);
		
		cancelButton = (Button) getView().findViewById(R.id.cancel_button);
		shareBackground = (RelativeLayout) getView().findViewById(R.id.share_background);
		shareArea = (LinearLayout) getView().findViewById(R.id.share_area);
		noDataPage = (LinearLayout) getView().findViewById(R.id.no_data_page);
		loadingIcon  = (ImageView) getView().findViewById(R.id.loading_icon);
		loadingPage = (LinearLayout) getView().findViewById(R.id.loading_page);
		refreshPage = (LinearLayout) getView().findViewById(R.id.refresh);
		loadingPanel = (LinearLayout) getView().findViewById(R.id.loading);
		
		// The indicator takes the four state panels; RefreshHandler later calls its showLoading
		// and hideLoading.
		loadingController = new LoadingIndicator(loadingPage, loadingIcon, loadingPanel, refreshPage, getActivity());
		
		weixinButton = (LinearLayout) getView().findViewById(R.id.weixin_button);
		weixinFriendButton = (LinearLayout) getView().findViewById(R.id.weixin_friend_button);
		zoneButton = (LinearLayout) getView().findViewById(R.id.zone_button);
		qqFriendsButton = (LinearLayout) getView().findViewById(R.id.qq_friends_button);
		sinaButton = (LinearLayout) getView().findViewById(R.id.sina_button);
		
		// The fragment itself handles the sheet's cancel button, its background and the five
		// service buttons; see onClick.
		cancelButton.setOnClickListener(this);
		shareBackground.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		weixinFriendButton.setOnClickListener(this);
		zoneButton.setOnClickListener(this);
		qqFriendsButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		
		placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_image130);
		pullListView = (PullToRefreshListView) getView().findViewById(R.id.listview);
		// Pulling the list down triggers a full refresh, and scrolling to the last item triggers a
		// load-more.
		pullListView.setOnRefreshListener(new RefreshListener(this));
		pullListView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
		listView = pullListView.getRefreshableView();
		registerForContextMenu(listView);
		
		//creates a FinalBitmap instance
		bitmapLoader = FinalBitmap.create(getActivity());
		// At most three threads load list images at the same time.
		bitmapLoader.configBitmapLoadThreadSize(3);
		
		// The first load takes the load-more path with page 1, so results append to the empty list
		// and create the adapter.
		loadGoods(false);
	}
	
	/**
	 * load goods according to the refresh and what page 
	 * @param refresh
	 */
	public void loadGoods(boolean refresh){
		// Both listeners get the same refresh flag, so the reply is applied as a refresh or as an
		// append to match this call.
		QueryMchatGoodsListRequest apiRequest = new QueryMchatGoodsListRequest(new GoodsSuccessListener(this, refresh), new GoodsErrorListener(this, refresh));
		SharedPreferences user = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		RequestParam requestParam = apiRequest.getRequestParam();
		Map<String, String> params = new HashMap<String, String>();
		requestParam.setParameter(params);
		// The user_id comes from the "UserInfo" preferences and is sent as "0" when it is absent.
		params.put("user_id", "" + user.getLong("user_id", 0));
		// A page at or below zero falls back to 1, and a refresh always restarts at page 1.
		if(page<=0){
			page = 1;
		}
		if(refresh){
			page = 1;
		}
		// The post-increment sends the current page and leaves page pointing at the next one: a
		// refresh sends "1" and leaves 2, then the next load-more sends "2" and leaves 3.
		params.put("page", page++ + "");
		
		requestParam.setSns(ApiEndpoints.QUERY_NEW_MCHAT_GOODS_LIST);
		
		this.addRequest(apiRequest, true);
	}
	
	/**
	 * handle the result returned from the url request
	 * @param apiResponse
	 */
	final void handleGoodsResponse(CommonResponse apiResponse, boolean refresh){
		
		// Only the first dataset entry is used. When the dataset is null or empty the list is left
		// unchanged, because the listener has already cleared the indicator.
		if(apiResponse.getDataset() != null && apiResponse.getDataset().size() > 0){
			BaseEntity baseEntity = apiResponse.getDataset().get(0);
			
			// Each element of pageList is one goods item as a map of fields, which getView reads
			// by key.
			List pageList = baseEntity.getEntity();
			if(!refresh){	/**不是刷新则为加载更多*/
				// A load-more appends the page. The adapter is created on the first non-empty page
				// and only notified after that.
				if(pageList != null && pageList.size() > 0){
					goodsList.addAll(pageList);
					noDataPage.setVisibility(View.GONE);
					if(goodsAdapter == null){
						if(goodsList.size() > 0){	/**第一次加载*/
							goodsAdapter = new GoodsAdapter(getActivity(), R.layout.listview_goods_list);
							listView.setAdapter(goodsAdapter);
						}
					}else{
						goodsAdapter.notifyDataSetChanged();
					}
				}else{
					// For an empty page, the no-data view appears only when nothing has been
					// loaded at all; rows already shown stay in place.
					if(goodsList.size() <= 0){
						noDataPage.setVisibility(View.VISIBLE);
					}
					// Marks the end of the data and undoes the increment from loadGoods, so page
					// again names the page that came back empty. For example, sending page 3 left
					// page at 4, and this returns it to 3.
					isLoadingMore = true;
					page--;
				}
			}else{	/**要刷新*/
				// A missing or empty entity list is treated as no data.
				if(pageList == null || pageList.size() <= 0){	/**没有数据*/
					// When a refresh returns no data, existing rows are removed and the adapter is
					// notified before the no-data view appears.
					if(goodsList.size() > 0){
						goodsList.removeAll(goodsList);
						goodsAdapter.notifyDataSetChanged();
					}
					noDataPage.setVisibility(View.VISIBLE);
				}else{
					noDataPage.setVisibility(View.GONE);
					// The returned list replaces goodsList rather than being copied into it. The
					// adapter sees the new list because getCount and getItem read the field
					// directly.
					goodsList = pageList;
					if(goodsAdapter == null){	/**第一次刷新*/
						goodsAdapter = new GoodsAdapter(getActivity(), R.layout.listview_goods_list);
						listView.setAdapter(goodsAdapter);
					}else{
						goodsAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	/**
	 * Row adapter that reads goodsList directly instead of the ArrayAdapter's own storage, which
	 * is why it overrides getCount, getItem and getItemId; the position also serves as the item
	 * id.
	 */
	public class GoodsAdapter extends ArrayAdapter<Object>{
		int layoutRes = 0;
		private Context context;
		/** 供列表项点击监听访问所属的Fragment */
		final GoodsListFragment fragment = GoodsListFragment.this;
		
		public GoodsAdapter(Context context, int layoutRes) {
			super(context, layoutRes);
			this.layoutRes = layoutRes;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return goodsList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("NewApi") 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The new holder is filled only when a row is inflated. A recycled row instead reuses
			// the holder stored in its tag.
			GoodsViewHolder viewHolder = new GoodsViewHolder();
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(layoutRes, null);
				viewHolder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.goods_list_detail);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
				viewHolder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
				viewHolder.goodsTime = (TextView) convertView.findViewById(R.id.goods_time);
				viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
				viewHolder.profit = (TextView) convertView.findViewById(R.id.profit);
				viewHolder.commission = (TextView) convertView.findViewById(R.id.commission);
				viewHolder.salesNum = (TextView) convertView.findViewById(R.id.sales_num);
				viewHolder.salePrice = (TextView) convertView.findViewById(R.id.sale_price);
				viewHolder.stockNum = (TextView) convertView.findViewById(R.id.amount);
				viewHolder.actionArea = (LinearLayout) convertView.findViewById(R.id.action_area);
				viewHolder.shareGoods = (LinearLayout) convertView.findViewById(R.id.share_goods);
				viewHolder.preview = (LinearLayout) convertView.findViewById(R.id.preview);
				viewHolder.copyUrl = (LinearLayout) convertView.findViewById(R.id.copy_url);
				viewHolder.cursor = (ImageView) convertView.findViewById(R.id.cursor);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GoodsViewHolder) convertView.getTag();
			}
			
			Map<String, Object> goodsItem = (Map<String, Object>) goodsList.get(position);
			String url = AppUtils.toStringSafe(goodsItem.get("goods_img"));
			// An empty image URL is replaced by a fixed non-empty string before it reaches the
			// bitmap loader, which shows placeholderBitmap while loading.
			if(url.length() <= 0){
				url = "no image!";
			}
			
			bitmapLoader.display(viewHolder.icon, url, null, placeholderBitmap);
			
			// Listeners are rebuilt on every bind, so a recycled row acts on the item and position
			// it now shows, not the ones it was first built for.
			final ImageView icon = viewHolder.icon;
			viewHolder.shareGoods.setOnClickListener(new GoodsItemClickListener(this, icon, goodsItem, position));
			viewHolder.copyUrl.setOnClickListener(new CopyLinkClickListener(this, goodsItem, position));
			viewHolder.preview.setOnClickListener(new GoodsPreviewClickListener(this, goodsItem, position));
			viewHolder.detailLayout.setOnClickListener(new ToggleSelectClickListener(this, position));
			
			viewHolder.salePrice.setText("￥" + AppUtils.toStringSafe(goodsItem.get("sale_price")));
			viewHolder.goodsName.setText(AppUtils.toStringSafe(goodsItem.get("goods_name")));
			
			// gmt_created holds seconds, and multiplying by 1000 gives the milliseconds Date
			// expects; for example, 1500000000 becomes 1500000000000 before MONTH_DAY_FORMAT
			// formats it.
			viewHolder.goodsTime.setText(ApiEndpoints.MONTH_DAY_FORMAT.format(new Date(Long.parseLong(AppUtils.toStringSafe(goodsItem.get("gmt_created")))*1000)));
			viewHolder.goodsPrice.setText("￥" + AppUtils.toStringSafe(goodsItem.get("price")));
			viewHolder.salesNum.setText("销量：" + AppUtils.toStringSafe(goodsItem.get("sales_num")));
			viewHolder.stockNum.setText("库存：" + AppUtils.toStringSafe(goodsItem.get("stock_num")));
			
			// The visibility check makes the reveal, the scroll and the profit text run once, when
			// the row becomes selected, and not on every rebind while it stays selected. A
			// recycled row whose area is showing is hidden when it binds an unselected position.
			if(selectedPosition == position && viewHolder.actionArea.getVisibility() != View.VISIBLE){
				/**限制只显示一条item操作菜单*/
				viewHolder.actionArea.setVisibility(View.VISIBLE);
				/**将选择项始终保持在可视范围内*/
				if(position == goodsList.size() - 1){
					listView.smoothScrollToPosition(listView.getBottom());
				}else{
					listView.smoothScrollToPosition(position + 1);
				}
				// Profit is sale_price minus price; for example, 59.9 minus 45 gives 14.9, which
				// AppUtils.formatFloat then formats.
				float profit = AppUtils.toFloat(goodsItem.get("sale_price")) - AppUtils.toFloat(goodsItem.get("price"));
				viewHolder.profit.setText("利润：￥" + AppUtils.formatFloat(profit));
				viewHolder.commission.setText("佣金：￥" + AppUtils.toStringSafe(goodsItem.get("commission")));
			}else if(selectedPosition != position && viewHolder.actionArea.getVisibility() == View.VISIBLE){
				viewHolder.actionArea.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}
	
	/**
	 * Fills the GOODS_URL template: #mchat_id# becomes the stored "domain" ("0" when none is
	 * stored) and #goods_id# becomes the given id.
	 */
	String buildGoodsUrl(String goodsId){
		SharedPreferences user = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		String goodsUrl = ApiEndpoints.GOODS_URL.replace("#mchat_id#", user.getString("domain", "0"));
		goodsUrl = goodsUrl.replace("#goods_id#", goodsId);
		return goodsUrl;
	}
	
	/**
	 * Slides the share sheet up (true) or down (false) over 300 ms while fading the background in
	 * or out. The sheet travels 202 dp, the height that ShowAnimationListener and
	 * HideAnimationListener give it.
	 */
	final void toggleShareMenu(boolean needToShow){
		if(needToShow){
			shareShowing = true;
			// The background becomes visible and clickable, so a tap outside the sheet reaches
			// onClick and closes the sheet.
			shareBackground.setVisibility(View.VISIBLE);
			shareBackground.setClickable(true);
			
			int height = DisplayUtil.dipToPx(getActivity(), 202);
			// The sheet starts 202 dp below its place and ends at its laid-out position;
			// ShowAnimationListener first lays it out at the bottom with no offset.
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, height, 0);
			translateAnimation.setDuration(300);
			translateAnimation.setFillAfter(true);
			translateAnimation.setAnimationListener(new ShowAnimationListener(this));
			shareArea.startAnimation(translateAnimation);
			
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.001f, 1);
			alphaAnimation.setDuration(300);
			alphaAnimation.setFillAfter(true);
			shareBackground.startAnimation(alphaAnimation);
		}else{
			// Hiding does nothing when the sheet is not showing. This branch does not clear
			// shareShowing; the callers in onClick do that after calling it.
			if(!shareShowing){
				return;
			}
			
			int height = DisplayUtil.dipToPx(getActivity(), 202);
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, height);
			translateAnimation.setDuration(300);
			translateAnimation.setFillAfter(true);
			// When the slide ends, HideAnimationListener moves the sheet below the screen and
			// hides the background.
			translateAnimation.setAnimationListener(new HideAnimationListener(this));
			shareArea.startAnimation(translateAnimation);
			
			AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.001f);
			alphaAnimation.setDuration(300);
			alphaAnimation.setFillAfter(true);
			shareBackground.startAnimation(alphaAnimation);
		}
	}
	
	/**
	 * Caches each row's child views in the row's tag, so findViewById runs once per inflated row.
	 */
	static class GoodsViewHolder{
		RelativeLayout detailLayout;
		ImageView icon;
		TextView goodsName;
		TextView goodsTime;
		TextView goodsPrice;
		TextView salesNum;
		TextView stockNum;
		
		RelativeLayout headerLayout;
		TextView salePrice;
		ImageView cursor;
		
		LinearLayout actionArea;
		LinearLayout shareGoods;
		LinearLayout preview;
		LinearLayout copyUrl;
		
		TextView profit;	
		TextView commission;
	}
	
	@Override
	public void onClick(View v) {
		// Every click, cancel included, uses shareImage, which GoodsItemClickListener sets before
		// it opens the sheet. Its drawing cache is turned on here and turned off again at the end.
		shareImage.setDrawingCacheEnabled(true);
		if(v.getId() == R.id.weixin_button){
			shareImage.setDrawingCacheEnabled(true);
			// The cached drawing is copied into a new bitmap before the cache is disabled, because
			// disabling it discards the cache. The two WeChat buttons differ only in the last
			// argument to ShareHelper.shareToWeixin.
			Bitmap imgBitmap = Bitmap.createBitmap(shareImage.getDrawingCache());
			ShareHelper.shareToWeixin(getActivity(), shareTitle, "来自示例商城的：" + shareTitle, shareUrl,imgBitmap, 0);
			shareImage.setDrawingCacheEnabled(false);
			toggleShareMenu(false);
			shareShowing = false;
		}else if(v.getId() == R.id.weixin_friend_button){
			shareImage.setDrawingCacheEnabled(true);
			Bitmap imgBitmap = Bitmap.createBitmap(shareImage.getDrawingCache());
			ShareHelper.shareToWeixin(getActivity(), shareTitle, "来自示例商城的：" + shareTitle, shareUrl,imgBitmap, 1);
			shareImage.setDrawingCacheEnabled(false);
			toggleShareMenu(false);
			shareShowing = false;
		}else if(v.getId() == R.id.zone_button){
			Bundle params = new Bundle();
            // Qzone takes the image URL as a one-element list under "imageUrl", while the QQ
            // branch below passes a single string plus an app name; both report to
            // qqShareListener.
            Tencent mTencent = Tencent.createInstance(ApiEndpoints.APP_ID, getActivity());
			final ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(imageUrl);
			params.putInt("req_type", 1);
			params.putString("title", shareTitle);
			params.putString("summary", "来自示例商城的：" + shareTitle);
			params.putString("targetUrl", shareUrl);
			params.putStringArrayList("imageUrl", imageUrls);
			mTencent.shareToQzone(getActivity(), params, qqShareListener);
			
			toggleShareMenu(false);
			shareShowing = false;
		}else if(v.getId() == R.id.qq_friends_button){
			Bundle params = new Bundle();
			Tencent mTencent = Tencent.createInstance(ApiEndpoints.APP_ID, getActivity());
			params.putInt("req_type", 1);
			params.putString("title", shareTitle);
			
			params.putString("summary", "来自示例商城的：" + shareTitle);
			params.putString("targetUrl", shareUrl);
			params.putString("imageUrl", imageUrl);
			params.putString("appName", "示例商家助手");
			mTencent.shareToQQ(getActivity(), params, qqShareListener);
			
			toggleShareMenu(false);
			shareShowing = false;
		}else if(v.getId() == R.id.sina_button){
			shareImage.setDrawingCacheEnabled(true);
			Bitmap imgBitmap = Bitmap.createBitmap(shareImage.getDrawingCache());
			/** 初始化微博的分享SDK */
			weiboApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(getActivity(), "YOUR_WEIBO_APP_KEY");
			weiboApi.registerApp();
			shareToWeibo(imgBitmap, "来自示例商城的：" + shareTitle, "来自示例商城的：" + shareTitle, shareUrl);
			shareImage.setDrawingCacheEnabled(false);
			toggleShareMenu(false);
			shareShowing = false;
		}else if(v.getId() == R.id.cancel_button){
			toggleShareMenu(false);
			shareShowing = false;
		}else if(v.getId() == R.id.share_background){
			toggleShareMenu(false);
			shareShowing = false;
		}
		shareImage.setDrawingCacheEnabled(false);
	}
	
	/**
	 * Builds a multi-message with a text part (description, newline, link) and an image part, both
	 * pointing at homePage. The transaction id is the current time in milliseconds, so each send
	 * gets its own id.
	 */
	private void shareToWeibo(Bitmap bitmap, String title, String description, String homePage){
		TextObject textObject = new TextObject();
		textObject.text = description + "\n" + homePage;
		textObject.title = title;
		textObject.actionUrl = homePage;
		
		com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
		weiboMessage.textObject = textObject;
		
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		imageObject.actionUrl = homePage;
		weiboMessage.imageObject = imageObject;
		
		com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		weiboApi.sendRequest(request);
	}
	
	/**
	 * Receives the results of both QQ and Qzone shares; every ShareListener callback is empty, so
	 * those results are ignored.
	 */
	IUiListener qqShareListener = new ShareListener(this);
	
}
