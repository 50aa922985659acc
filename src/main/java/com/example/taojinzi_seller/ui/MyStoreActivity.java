/*
 * Runs the seller's store screen: a header with the stored name and avatar, two pager tabs, and a
 * slide-up panel of share and store actions. onCreate binds the tabs to the pager and fills the
 * header from the UserInfo preferences. It then builds the store URL from the stored domain and
 * sends it to the short-URL service; showShortUrl keeps the short link in shopUrl. click
 * dispatches each button by view id, and most branches close the share panel through
 * toggleSharePanel. That method works with the sharePanelShown flag to decide whether a closing
 * animation runs.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.easemob.chatuidemo.activity.TitleActivity;
import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.ConvertShortUrlRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.external.wechat.ShareHelper;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DisplayUtil;
import com.example.taojinzi_seller.webview.PreviewStoreWV;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的店铺
 */
public class MyStoreActivity extends TitleActivity {
	/**
	 * The annotated fields are bound to the view ids named in their annotations. onCreate styles
	 * tabs and pager right after setContentView, so they must be bound by then.
	 */
	@ViewInject(click = "", id = R.id.head)
	private ImageView headImage;

	@ViewInject(click = "", id = R.id.name_text)
	private TextView nameText;

	@ViewInject(click = "", id = R.id.wchat_text)
	private TextView wechatText;

	@ViewInject(click = "", id = R.id.share_background)
	RelativeLayout shareBackground;

	@ViewInject(click = "", id = R.id.share_area)
	LinearLayout shareArea;

	/**
	 * 设置标题栏
	 */
	private void setupTitleBar() {
		setTitleText("我的店铺");
		setTitleRightBtn("进货", null);
	}

	@ViewInject(click = "", id = R.id.tabs)
	private PagerSlidingTabStrip tabs;

	@ViewInject(click = "", id = R.id.pager)
	private ViewPager pager;

	private MyStoreActivity.StorePagerAdapter pagerAdapter;

	private String[] tabTitles = { "我的库存", "进货订单" };
	/**
	 * Short store link. It stays empty until showShortUrl runs, so the QQ, Weibo and copy actions
	 * use an empty string if they are tapped before the conversion answers.
	 */
	String shopUrl = "";
	/**
	 * Long store URL built in onCreate. The preview action appends its query parameters to this
	 * value.
	 */
	String storeUrlTemplate = "";
	/**
	 * Read from preferences in loadStoreInfo and used as the image URL for both QQ shares.
	 */
	String avatarUrl;

	/**
	 * Created and registered in the Weibo branch of click. shareToWeibo sends through this field,
	 * so it must be set before that call.
	 */
	IWeiboShareAPI weiboApi; // weibo sdk

	// 分享返回
	IUiListener shareListener = new MyStoreUiListener(this);

	/**
	 * True while the panel is open. toggleSharePanel(false) animates the close only when this flag
	 * is set.
	 */
	private boolean sharePanelShown = false;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_store);
		setupTitleBar();

		tabs.setShouldExpand(true);
		tabs.setUnderlineColorResource(R.color.color_grey_ccc_half);
		tabs.setDividerColor(Color.parseColor("#ffffff"));
		tabs.setUnderlineHeight(DisplayUtil.dipToPx(this, 3));
		tabs.setIndicatorHeight(DisplayUtil.dipToPx(this, 3));
		tabs.setTextSize(DisplayUtil.spToPx(MyStoreActivity.this, 16));

		pagerAdapter = new MyStoreActivity.StorePagerAdapter(getSupportFragmentManager());

		pager.setAdapter(pagerAdapter);
		tabs.setViewPager(pager);
		// The header is filled here, and onResume fills it again, so it runs twice when the screen
		// starts.
		loadStoreInfo();

		SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// The "#domain#" placeholder in the endpoint is replaced by the stored domain, or by "0"
		// when none is stored.
		storeUrlTemplate = ApiEndpoints.SHOP_DOMAIN_URL.replace("#domain#", sp.getString("domain", "0"));

		// The long URL is sent for shortening, and the short result ends up in wechatText.
		convertShortUrl(storeUrlTemplate);
	}

	/**
	 * 加载基本信息
	 */
	private void loadStoreInfo() {
		SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

		String realName = sp.getString("real_name", "--");
		avatarUrl = sp.getString("avatar", "");
		nameText.setText(realName);

		// An empty avatar string, including the default used when none is stored, shows the
		// default icon as background instead of loading an image.
		if (avatarUrl.length() > 0) {
			sFinalBitmap.display(headImage, avatarUrl);
		} else {
			headImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_icon));
		}
	}

	/**
	 * 转换短链
	 */
	private void convertShortUrl(String url) {
		ConvertShortUrlRequest request = new ConvertShortUrlRequest(new MyStoreResponseListener(this),
				new MyStoreErrorListener(this));
		RequestParam param = request.getRequestParam();
		Map<String, String> map = new HashMap<String, String>();
		map.put("url", url);
		param.setParameter(map);
		// loadingStart runs before the request is queued, so every conversion, including a title
		// reload, shows the loading state.
		loadingStart();
		addRequest(request, true);
	}

	void showShortUrl(CommonResponse response) {
		// The short link is read from the "newurl" key of the response parameter. The cast
		// requires that parameter to be a map.
		shopUrl = AppUtils.toStringSafe(((Map<String, ?>) response.getParameter()).get("newurl"));
		wechatText.setText(shopUrl);
	}

	@SuppressLint("NewApi")
	public void click(View v) {
		// Every branch reads the user's data from the same UserInfo preferences, and the view id
		// selects exactly one action.
		SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

		if (v.getId() == R.id.shop_share) {
			// 分享
			toggleSharePanel(true);
		} else if (v.getId() == R.id.share_background) {
			// 空白处
			toggleSharePanel(false);
			// The flag is cleared after toggleSharePanel(false), which checks it to decide whether
			// to animate. Clearing it before the call would skip the close animation; the later
			// branches keep the same order.
			sharePanelShown = false;
		} else if (v.getId() == R.id.weixin_button) {
			// 微信好友
			headImage.setDrawingCacheEnabled(true);
			// The avatar is captured from the header view's drawing cache, which is enabled just
			// above and turned off again after the share call.
			Bitmap bitmap = Bitmap.createBitmap(headImage.getDrawingCache());
			// The two WeChat branches differ only in the last argument: 0 here and 1 for the
			// timeline button. Both share the long domain URL rather than shopUrl.
			ShareHelper.shareToWeixin(this,
					sp.getString("real_name", "") + "的淘金子",
					"欢迎光临" + sp.getString("real_name", "") + "的淘金子",
					ApiEndpoints.SHOP_DOMAIN_URL.replace("#domain#", sp.getString("domain", "0")), bitmap,
					0);
			toggleSharePanel(false);
			sharePanelShown = false;

			headImage.setDrawingCacheEnabled(false);
		} else if (v.getId() == R.id.weixin_friend_button) {
			// 微信朋友圈
			headImage.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(headImage.getDrawingCache());
			ShareHelper.shareToWeixin(this,
					sp.getString("real_name", "") + "的淘金子",
					"欢迎光临" + sp.getString("real_name", "") + "的淘金子",
					ApiEndpoints.SHOP_DOMAIN_URL.replace("#domain#", sp.getString("domain", "0")), bitmap,
					1);
			toggleSharePanel(false);
			sharePanelShown = false;
			headImage.setDrawingCacheEnabled(false);
		} else if (v.getId() == R.id.zone_button) {
			// QQ空间
			Bundle params = new Bundle();
			Tencent mTencent = Tencent.createInstance(ApiEndpoints.APP_ID, MyStoreActivity.this);
			ArrayList<String> imageUrl = new ArrayList<String>();

			// The QQ Zone share takes a list of image URLs, which here holds only the avatar URL.
			imageUrl.add(avatarUrl);

			params.putInt("req_type", 1);
			params.putString("title", sp.getString("real_name", "") + "的淘金子");
			params.putString("summary", "欢迎光临" + sp.getString("real_name", "")
					+ "的淘金子");
			params.putString("targetUrl", shopUrl);
			params.putStringArrayList("imageUrl", imageUrl);

			// shareListener receives the result of this share and of the QQ friend share.
			mTencent.shareToQzone(MyStoreActivity.this, params, shareListener);
			toggleSharePanel(false);
			sharePanelShown = false;
		} else if (v.getId() == R.id.qq_friends_button) {
			// QQ好友
			Bundle params = new Bundle();
			Tencent mTencent = Tencent.createInstance(ApiEndpoints.APP_ID, MyStoreActivity.this);
			params.putInt("req_type", 1);
			params.putString("title", sp.getString("real_name", "") + "的淘金子");
			params.putString("summary", "欢迎光临" + sp.getString("real_name", "")
					+ "的淘金子");
			params.putString("targetUrl", shopUrl);
			// Unlike the Zone branch, the QQ friend share passes the avatar as a single string.
			params.putString("imageUrl", avatarUrl);
			params.putString("appName", "淘金子掌柜");
			mTencent.shareToQQ(MyStoreActivity.this, params, shareListener);
			toggleSharePanel(false);
			sharePanelShown = false;
		} else if (v.getId() == R.id.sina_button) {
			// 新浪微博
			headImage.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(headImage.getDrawingCache());
			// The API is created and registered before shareToWeibo runs, because that method
			// sends through this field.
			weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY"); // 微博sdk是先向微博后台注册app信息
			weiboApi.registerApp();
			shareToWeibo(
					bitmap,
					sp.getString("real_name", "") + "的淘金子",
					"欢迎光临" + sp.getString("real_name", "") + "的淘金子");
			headImage.setDrawingCacheEnabled(false);
			toggleSharePanel(false);
			sharePanelShown = false;
		} else if (v.getId() == R.id.edit_store) {
			// 修改店铺
			toggleSharePanel(false);
			sharePanelShown = false;

			Intent intent = new Intent(MyStoreActivity.this, StoreInformationActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.shop_copy_url) {
			// 复制店铺网址
			toggleSharePanel(false);
			sharePanelShown = false;

			ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// The short link is copied as plain text, or an empty string if the conversion has not
			// answered yet.
			ClipData clip = ClipData.newPlainText("data", shopUrl);
			cm.setPrimaryClip(clip);

			Toast.makeText(MyStoreActivity.this, "店铺网址已经复制到剪切板！", Toast.LENGTH_SHORT).show();

		} else if (v.getId() == R.id.shop_code) {
			// 二维码
			toggleSharePanel(false);
			sharePanelShown = false;

			Intent intent = new Intent(MyStoreActivity.this, StoreCodeActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.my_info) {
			// 店铺预览
			toggleSharePanel(false);
			sharePanelShown = false;

			Intent intent = new Intent(MyStoreActivity.this, PreviewStoreWV.class);
			// The preview URL is the long store URL plus a user_id query parameter. A missing
			// user_id gives 0.
			intent.putExtra("url", storeUrlTemplate + "?user_id="
					+ sp.getLong("user_id", 0) + "&token=YOUR_TOKEN");
			intent.putExtra("title", "店铺预览");
			startActivity(intent);
		} else if (v.getId() == R.id.cancel_button) {
			// 取消
			toggleSharePanel(false);
			sharePanelShown = false;
		}
	}

	private void shareToWeibo(Bitmap thumb, String title, String description) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		// 文本消息
		TextObject textObject = new TextObject();
		// The short link is appended to the description on a new line and is also set as the tap
		// target.
		textObject.text = description + "\n" + shopUrl;
		textObject.title = title;
		textObject.actionUrl = shopUrl;

		weiboMessage.textObject = textObject;

		// 图片消息
		ImageObject mediaObject = new ImageObject();

		mediaObject.setImageObject(thumb);
		mediaObject.actionUrl = shopUrl;

		weiboMessage.imageObject = mediaObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

		// The current time in milliseconds serves as the transaction id of this request.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 发送分享请求
		weiboApi.sendRequest(request);
	}

	/**
	 * 打开或者关闭分享框
	 */
	private void toggleSharePanel(boolean open) {
		if (open) {
			sharePanelShown = true;
			shareBackground.setVisibility(View.VISIBLE);
			shareBackground.setClickable(true);
			// The slide distance is 202 dp converted to pixels. The panel enters from that far
			// below and leaves by moving down the same distance.
			int height = DisplayUtil.dipToPx(this, 202.0f);
			TranslateAnimation inAnim = new TranslateAnimation(0, 0, height, 0);
			inAnim.setDuration(300);
			// fillAfter keeps the panel at its end position after the 300 ms run.
			inAnim.setFillAfter(true);
			inAnim.setAnimationListener(new MyStoreAnimationStartListener(this));
			shareArea.startAnimation(inAnim);
			AlphaAnimation alphaAnim = new AlphaAnimation(0.001f, 1.0f);
			alphaAnim.setDuration(300);
			alphaAnim.setFillAfter(true);
			shareBackground.startAnimation(alphaAnim);
		} else {
			// A close request while the flag is false, for example a second tap on cancel, starts
			// no animation.
			if (sharePanelShown) {
				int height = DisplayUtil.dipToPx(this, 202.0f);
				TranslateAnimation outAnim = new TranslateAnimation(0, 0, 0, height);
				outAnim.setDuration(300);
				outAnim.setFillAfter(true);
				outAnim.setAnimationListener(new MyStoreAnimationEndListener(this));
				shareArea.startAnimation(outAnim);
				AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.001f);
				alphaAnim.setDuration(300);
				alphaAnim.setFillAfter(true);
				shareBackground.startAnimation(alphaAnim);
			}
		}
	}

	/**
	 * Fixed two-page adapter whose titles come from tabTitles. Position 0 gives GoodsListFragment
	 * and any other position gives PurchaseGoodsListFragment.
	 */
	public class StorePagerAdapter extends FragmentPagerAdapter {
		public StorePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when no fragment exists yet for that
			// position. So each newInstance runs once per position while the fragment manager
			// keeps the fragment.
			return position == 0 ? GoodsListFragment.newInstance() : PurchaseGoodsListFragment.newInstance();
		}
	}

	@Override
	protected void onResume() {
		// Name and avatar are reloaded from preferences on every return to this screen, so changes
		// stored there while another screen was open are shown.
		loadStoreInfo();
		super.onResume();
	}

	@Override
	protected void onTitleViewClickListener(int clickedViewId) {
		switch (clickedViewId) {
		case TITLE_ACTION_LEFT:
			finish();
			break;
		case TITLE_ACTION_RIGHT:
			// The right title button, labelled 进货 in setupTitleBar, opens the purchase mall.
			startActivity(new Intent(MyStoreActivity.this, PurchaseMallActivity.class));
			break;
		case TITLE_ACTION_RELOAD:
			SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			// Reload rebuilds the long URL from the currently stored domain and converts it again.
			// storeUrlTemplate itself keeps its earlier value.
			convertShortUrl(ApiEndpoints.SHOP_DOMAIN_URL.replace("#domain#", sp.getString("domain", "0")));
			break;
		default:
			break;
		}
	}

}
