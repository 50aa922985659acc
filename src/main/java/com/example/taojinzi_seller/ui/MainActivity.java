package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.SplashActivity;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.util.HanziToPinyin;
import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.TJZApplication;
import com.example.taojinzi_seller.api.request.GetGrabCustomerRequest;
import com.example.taojinzi_seller.api.request.MallViewRequest;
import com.example.taojinzi_seller.api.request.QueryAppVersionRequest;
import com.example.taojinzi_seller.api.request.QueryConfigCustomerPoolRequest;
import com.example.taojinzi_seller.api.request.QueryIMUserInfoRequest;
import com.example.taojinzi_seller.api.request.QueryMchatIsServiceAuthRequest;
import com.example.taojinzi_seller.api.request.QueryMchatUserCartTypeNumberRequest;
import com.example.taojinzi_seller.api.request.QueryMessageUnreadRequest;
import com.example.taojinzi_seller.api.request.QuerySpeCustomerIsExistRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.api.response.QueryAppVersionResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.config.AppConfig;
import com.example.taojinzi_seller.config.DisplayConfig;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.entity.parameter.AppVersionParam;
import com.example.taojinzi_seller.a.LayoutConstants;
import com.example.taojinzi_seller.ui.base.BaseActivity;
import com.example.taojinzi_seller.ui.guide.AdGalleryPopup;
import com.example.taojinzi_seller.ui.guide.GalleryItem;
import com.example.taojinzi_seller.ui.video.PagerSlidingTab;
import com.example.taojinzi_seller.update.UpdateCallback;
import com.example.taojinzi_seller.update.UpdateManager;
import com.example.taojinzi_seller.util.ActivityListManage;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DisplayUtil;
import com.example.taojinzi_seller.util.LoadingIndicator;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.view.CircleImageView;
import com.example.taojinzi_seller.webview.MyWebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.annotation.view.ViewInject;

public class MainActivity extends BaseActivity {

	// 消息handler
	private static final int MSG_SHOW_MENU = 1;
	private static final int MSG_NETWORK_ERROR = 3;
	// 循环计时器
	MenuRefreshTimer pollTimer = null;
	// 是否初始化完毕
	boolean menuInitialized = false;
	// 版本更新
	private UpdateManager updateManager;
	// 版本名
	String versionName = "0";
	LoadingIndicator loadingController;
	// 通知、好友申请消息
	private InviteMessgeDao inviteMessgeDao;
	private UserDao userDao;
	private NewMessageReceiver newMessageReceiver;
	private AckMessageReceiver ackMessageReceiver;
	private CmdMessageReceiver cmdMessageReceiver;
	private ContactChangeListener contactChangeListener;
	private GroupChangeHandler groupChangeHandler;
	// 首页广告机
	AdGalleryPopup guideBanner = null;
	@ViewInject(click = "", id = R.id.home_gallery)
	RelativeLayout homeGallery = null;
	@ViewInject(click = "", id = R.id.loading_icon)
	private ImageView loadingIcon;
	@ViewInject(click = "", id = R.id.loading_page)
	private LinearLayout loadingPage;
	@ViewInject(click = "", id = R.id.refresh)
	private LinearLayout refreshLayout;
	@ViewInject(click = "", id = R.id.loading)
	private LinearLayout loadingLayout;
	@ViewInject(click = "", id = R.id.setting)
	private RelativeLayout settingLayout;
	@ViewInject(click = "", id = R.id.cart)
	private RelativeLayout cartLayout;
	@ViewInject(click = "", id = R.id.gallery)
	private RelativeLayout galleryLayout;
	@ViewInject(click = "", id = R.id.cart_num)
	private Button cartNumButton;
	// 未读消息
	@ViewInject(click = "", id = R.id.unread_num)
	private Button unreadNumButton;
	// 菜单相关
	private SlidingMenu slidingMenu;
	private TextView menuShopIcon;
	private TextView menuUserName;
	private TextView menuRole;
	private TextView menuIndividualSign;
	private CircleImageView menuHead;
	private TextView versionCodeView;
	private LayoutConstants layoutConstants;
	// 首页列表
	@ViewInject(click = "", id = R.id.main_scroll)
	private PullToRefreshScrollView mainScroll;
	@ViewInject(click = "", id = R.id.head_icon)
	private CircleImageView headIcon;
	@ViewInject(click = "", id = R.id.function)
	private LinearLayout functionLayout;
	@SuppressLint("HandlerLeak")
	Handler mainHandler = new MainHandler(this);
	@SuppressLint("HandlerLeak")
	final Handler contactHandler = new MainMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);


		loadingController = new LoadingIndicator(loadingPage, loadingIcon,
				loadingLayout, refreshLayout, this);

		// 如果没有登陆,转登录页面
		if (!PreferenceUtils.getInstance().isLoggedIn()) {
			this.finish();
			Intent intent = new Intent(this, UserLoginActivity.class);
			intent.putExtra("canBack", false);
			startActivity(intent);
		} else {
			// 获取版本号
			PackageManager manager = this.getPackageManager();

			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(this.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			versionName = info.versionName;
			// 加载首页
			mainScroll.setMode(PullToRefreshBase.Mode.BOTH);
			mainScroll.getLoadingLayoutProxy().setLastUpdatedLabel("");
			mainScroll.getLoadingLayoutProxy().setPullLabel("");
			mainScroll.getLoadingLayoutProxy().setRefreshingLabel("");
			mainScroll.getLoadingLayoutProxy().setReleaseLabel("");
			mainScroll.getLoadingLayoutProxy().setLoadingDrawable(null);

			inviteMessgeDao = new InviteMessgeDao(this);
			userDao = new UserDao(this);

			// The init flag and initLayout must run before the IM queries, because the response
			// handlers write into the menu views that initLayout creates.
			PreferenceUtils.getInstance().setInitFlag("init");
			initLayout();
			SharedPreferences userSharedPre = getSharedPreferences("UserInfo",
					MODE_PRIVATE);
			// 查询私信用户信息
			queryImUserInfo(userSharedPre.getString("tx_user_id", ""), 0, false);
			// 验证版本号
			String lastVersion = userSharedPre.getString("TJZ_VERSION", "");
			// The current version name is stored only when it differs from the saved one.
			if (!versionName.equals(lastVersion)) {
				SharedPreferences.Editor editor = userSharedPre.edit();
				editor.putString("TJZ_VERSION", versionName);
				editor.commit();
			}

			// 登录私信
			loginIm();
			// 验证权限
			checkServiceAuth();
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		if (guideBanner != null) {
			guideBanner.stopPlay();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Every other activity tracked by ActivityListManage is closed whenever the home screen
		// comes back to the front.
		ActivityListManage.getInstance().finishActivitiesExcept(MainActivity.class);
		EMChatManager.getInstance().activityResumed();
		MobclickAgent.onResume(this);
		queryCartCount();
		queryMallView(ApiEndpoints.MALL_VIEW);
		if (guideBanner != null) {
			guideBanner.startPlay();
		}
		//更新用户信息
		if (PreferenceUtils.getInstance().isMerchantAccount()) {
			menuShopIcon.setVisibility(View.VISIBLE);
			menuRole.setText("分销");
		} else {
			menuShopIcon.setVisibility(View.GONE);
			menuRole.setText("店主");
		}
		SharedPreferences userSharedPre = getSharedPreferences("UserInfo",
				MODE_PRIVATE);
		menuUserName.setText(userSharedPre.getString("real_name", "匿名"));
		if (TextUtils.isEmpty(userSharedPre.getString("avatar", ""))) {
			headIcon.setImageResource(R.drawable.tjz_main_head);
			menuHead.setImageResource(R.drawable.tjz_menu_head);
		} else {
			sFinalBitmap.display(headIcon,
					userSharedPre.getString("avatar", "#"));
			sFinalBitmap.display(menuHead,
					userSharedPre.getString("avatar", "#"));
		}
		User user = TJZApplication.currentUser;
		if (user != null) {
			menuIndividualSign.setText(user.getIndiv_sign());
		}

		// 未读消息数
		refreshUnreadBadge();
	}

	public void refreshUnreadMessages() {
		queryUnreadMessages();
	}

	/**
	 * 查询是否已经认证
	 */
	private void checkServiceAuth() {

		if (!CommonUtils.isNetWorkConnected(this)) {
			Message msg = new Message();
			msg.what = MSG_NETWORK_ERROR;
			mainHandler.sendMessage(msg);
		} else {

			QueryMchatIsServiceAuthRequest queryMchatIsServiceAuthRequest = new QueryMchatIsServiceAuthRequest(
					new MainMessageResponseListener(this),
					new MainMessageErrorListener(this));
			SharedPreferences userSharedPre = getSharedPreferences("UserInfo",
					MODE_PRIVATE);
			RequestParam param = queryMchatIsServiceAuthRequest
					.getRequestParam();
			Map<String, String> map = new HashMap<String, String>();
			map.put("mchat_id", userSharedPre.getLong("mchat_id", 0l) + "");
			param.setParameter(map);
			param.setSns(ApiEndpoints.QUERY_MCHAT_IS_SERVICE_AUTH);
			addRequest(queryMchatIsServiceAuthRequest, true);
		}
	}

	void handleServiceAuth(CommonResponse commonRes) {
		if (commonRes.getDataset() != null && commonRes.getDataset().size() > 0) {
			BaseEntity baseEntity = commonRes.getDataset().get(0);
			List<Map<String, String>> list = baseEntity.getEntity();
			if (list == null || list.size() <= 0) {
				return;
			}
			Map<String, String> item = list.get(0);
			// These global flags are set from the server reply and read elsewhere, for example by
			// MenuRefreshTimer. A missing or non-numeric value is passed through AppUtils.toInt
			// before the comparison with 1.
			AppConfig.DEBUG_FLAG = AppUtils.toInt(item
					.get("is_investment_auth")) == 1;
			AppConfig.RELEASE_FLAG = AppUtils.toInt(item
					.get("is_pass_advanced")) == 1;
			// Users that passed the advanced check get the menu only after the special-customer
			// check and the pool config have both returned. Other users get the menu straight away
			// and never start the poll timer.
			if (AppConfig.RELEASE_FLAG) {
				// 检测特殊接口
				checkSpeCustomerExists();
			} else {
				Message msg = new Message();
				msg.what = MSG_SHOW_MENU;
				mainHandler.sendMessage(msg);
				cartLayout.setVisibility(View.VISIBLE);
				settingLayout.setVisibility(View.VISIBLE);
				headIcon.setVisibility(View.VISIBLE);
				slidingMenu.setTouchModeAbove(1);
				// The one-time flag makes the menu call below run only on the first launch after
				// install.
				if (!PreferenceUtils.getInstance().isInitFlagSet("init_menu")) {
					PreferenceUtils.getInstance().setInitFlag("init_menu");
					slidingMenu.showMenu();
				}
			}
		}
	}

	/**
	 * 检测特殊用户
	 */
	public void checkSpeCustomerExists() {

		if (!CommonUtils.isNetWorkConnected(this)) {
			Message msg = new Message();
			msg.what = MSG_NETWORK_ERROR;
			mainHandler.sendMessage(msg);
		} else {

			QuerySpeCustomerIsExistRequest querySpeCustomerIsExistRequest = new QuerySpeCustomerIsExistRequest(
					new MainSyncResponseListener(this),
					new MainSyncErrorListener(this));
			SharedPreferences userSharedPre = getSharedPreferences("UserInfo",
					MODE_PRIVATE);
			RequestParam param = querySpeCustomerIsExistRequest
					.getRequestParam();
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_id", userSharedPre.getLong("user_id", 0l) + "");
			param.setParameter(map);
			param.setSns(ApiEndpoints.QUERY_SPE_CUSTOMER_IS_EXIST);
			addRequest(querySpeCustomerIsExistRequest, true);
		}
	}

	void handleSpeCustomerExists(CommonResponse commonRes) {

		Map<String, String> map = (Map<String, String>) commonRes.getParameter();
		AppConfig.NETWORK_FLAG = AppUtils.parseBoolean(map.get("is_exist"));
		requestCustomerPoolConfig();
	}

	private void applyCustomerPoolConfig(Map<String, String> map) {

		AppConfig.RETRY_COUNT = AppUtils.toInt(map.get("is_allow_type"));
		AppConfig.TIMEOUT_MS = AppUtils.toLong(map.get("duration_time"));
		AppConfig.INDEX = AppUtils.toInt(map.get("num"));
	}

	/**
	 * 查询轮循配置
	 */
	public void requestCustomerPoolConfig() {

		if (!CommonUtils.isNetWorkConnected(this)) {
			Message msg = new Message();
			msg.what = MSG_NETWORK_ERROR;
			mainHandler.sendMessage(msg);
		} else {

			QueryConfigCustomerPoolRequest queryConfigCustomerPoolRequest = new QueryConfigCustomerPoolRequest(
					new MainCommitResponseListener(this),
					new MainCommitErrorListener(this));
			RequestParam param = queryConfigCustomerPoolRequest
					.getRequestParam();
			Map<String, String> map = new HashMap<String, String>();
			param.setParameter(map);
			param.setSns(ApiEndpoints.QUERY_CONFIG_CUSTOMER_POOL);
			addRequest(queryConfigCustomerPoolRequest, true);
		}
	}

	final void handleCustomerPool(CommonResponse commonRes) {

		if (commonRes.getDataset() != null && commonRes.getDataset().size() > 0) {
			BaseEntity baseEntity = commonRes.getDataset().get(0);
			List<Map<String, String>> list = baseEntity.getEntity();
			// At most the first two pool entries are read. index_0 holds the entry whose
			// is_common_type is 0, and index_1 holds the common entry, which falls back to entry 0
			// when no row has a nonzero is_common_type. For example, rows [{is_common_type 1},
			// {is_common_type 0, is_allow_type 1}] give index_0 = 1 and index_1 = 0.
			boolean[] defaultFlags = { false, false };
			int index_0 = -1, index_1 = 0;
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size() && i < 2; i++) {
					Map<String, String> item = list.get(i);
					defaultFlags[i] = AppUtils.toInt(item
							.get("is_allow_type")) == 1;
					if (AppUtils.toInt(item.get("is_common_type")) == 0) {
						index_0 = i;
					} else {
						index_1 = i;
					}
				}
			}
			// The non-common entry is used only when the user is flagged as special and that entry
			// allows grabbing. In every other case the common entry decides the retry count, the
			// duration and the number.
			if (AppConfig.NETWORK_FLAG) {
				if ((index_0 != -1) && defaultFlags[index_0]) {
					applyCustomerPoolConfig(list.get(index_0));
				} else {
					applyCustomerPoolConfig(list.get(index_1));
				}
			} else {
				applyCustomerPoolConfig(list.get(index_1));
			}
			if (pollTimer != null) {
				pollTimer.cancel();
			}
			// The server gives duration_time in seconds, so it is scaled to milliseconds with a
			// one-second tick; for example a duration_time of 30 gives a 30000 ms countdown. Any
			// earlier timer is cancelled first so that repeated pool responses never leave two
			// countdowns polling at once.
			pollTimer = new MenuRefreshTimer(AppConfig.TIMEOUT_MS * 1000L, 1000L);
			pollTimer.start();
			if (!menuInitialized) {
				menuInitialized = true;
			}
			Message msg = new Message();
			msg.what = MSG_SHOW_MENU;
			mainHandler.sendMessage(msg);
			cartLayout.setVisibility(View.VISIBLE);
			settingLayout.setVisibility(View.VISIBLE);
			headIcon.setVisibility(View.VISIBLE);
			slidingMenu.setTouchModeAbove(1);
			if (!PreferenceUtils.getInstance().isInitFlagSet("init_menu")) {
				PreferenceUtils.getInstance().setInitFlag("init_menu");
				slidingMenu.showMenu();
			}
		}
	}

	/**
	 * 查询私信用户信息
	 * 
	 * @param user_name
	 *            (String)
	 */
	public void queryImUserInfo(String user_name, int positon, boolean isLogin) {

		if (!CommonUtils.isNetWorkConnected(this)) {
			if (isLogin) {
				Toast.makeText(this, "网络连接不可用，请检查网络是否正常！",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			QueryIMUserInfoRequest queryIMUserInfoRequest = new QueryIMUserInfoRequest(
					new MainPageResponseListener(this, positon, isLogin),
					new MainPageErrorListener(this));
			RequestParam param = queryIMUserInfoRequest.getRequestParam();
			Map<String, String> map = new HashMap<String, String>();
			map.put("im_user_name", user_name);
			param.setParameter(map);
			param.setSns(ApiEndpoints.QUERY_IM_USER_INFO);

			addRequest(queryIMUserInfoRequest, true);
		}
	}

	void handleImUserInfo(CommonResponse commonRes, int position,
			boolean isLogin) {
		if (commonRes.getDataset() != null && commonRes.getDataset().size() > 0) {
			BaseEntity baseEntity = commonRes.getDataset().get(0);
			List<Map<String, String>> list = baseEntity.getEntity();
			if (list == null || list.size() <= 0) {
				return;
			}
			try {
				Map<String, String> map = list.get(0);
				String imUserName = AppUtils.toStringSafe(map
						.get("im_user_name"));
				String imNickName = AppUtils.toStringSafe(map
						.get("im_nick_name"));
				User mUser = new User();
				mUser.setUsername(imUserName);
				mUser.setUser_id(AppUtils.toStringSafe(map.get("user_id")));
				mUser.setIndiv_sign(AppUtils.toStringSafe(map
						.get("indiv_sign")));
				mUser.setSex(AppUtils.toStringSafe(map.get("sex")));
				mUser.setRole(AppUtils.toStringSafe(map.get("role")));
				// gmt_created is in seconds since the epoch, so it is multiplied by 1000 before it
				// becomes a Date. A missing or non-numeric value throws, and the catch below then
				// drops the whole user.
				mUser.setCreateTime(ApiEndpoints.DATE_TIME_FORMAT
						.format(new Date(
								Long.parseLong(AppUtils.toStringSafe(map
										.get("gmt_created"))) * 1000)));
				mUser.setArea(AppUtils.toStringSafe(map.get("area")));
				mUser.setAvatarUrl(AppUtils.toStringSafe(map.get("avatarUrl")));
				mUser.setNick_name(imNickName);
				mUser.setNick(imNickName);
				mUser.setWechat(AppUtils.toStringSafe(map.get("wechat_id")));
				// Position 0 means the signed-in user's own profile. It becomes the global current
				// user, and when it was requested from the settings button the settings screen
				// opens. Any other position is treated as a contact and cached.
				if (position == 0) {
					TJZApplication.currentUser = mUser;
					TJZApplication.userName = imNickName;
					menuIndividualSign.setText(mUser.getIndiv_sign());
					if (isLogin) {
						Intent setIntent = new Intent(this, SplashActivity.class);
						startActivity(setIntent);
					}
				} else {// 存入联系人缓存列表
					Map<String, User> contactList = TJZApplication
							.getInstance().getContactList();
					// 防止刚添加联系人出现重复
					if (!contactList.containsKey(AppUtils.toStringSafe(map
							.get("im_user_name")))) {
						// 添加user到数据库中
						userDao.saveContact(mUser);
						// 添加user到内存中
						contactList.put(imUserName, mUser);
						TJZApplication.getInstance().setContactList(contactList);
						assignHeaderLetter(imUserName, mUser);
					}
					com.easemob.chatuidemo.activity.MainActivity emMainActivity = (com.easemob.chatuidemo.activity.MainActivity) ActivityListManage
							.getInstance().getActivity(
									com.easemob.chatuidemo.activity.MainActivity.class);
					if (emMainActivity != null) {
						emMainActivity.refreshByMain();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 查询购物车数量
	 * 
	 */
	private void queryCartCount() {

		if (CommonUtils.isNetWorkConnected(this)) {
			QueryMchatUserCartTypeNumberRequest queryMchatUserCartTypeNumberRequest = new QueryMchatUserCartTypeNumberRequest(
					new MainUserResponseListener(this),
					new MainUserErrorListener(this));
			SharedPreferences userSharedPre = getSharedPreferences("UserInfo",
					MODE_PRIVATE);
			RequestParam param = queryMchatUserCartTypeNumberRequest
					.getRequestParam();
			Map<String, String> map = new HashMap<String, String>();
			param.setParameter(map);
			// The map is filled after setParameter has been called with it, so the user id relies
			// on the same map object being kept by the param.
			map.put("user_id", userSharedPre.getLong("user_id", 0l) + "");
			param.setSns(ApiEndpoints.QUERY_MCHAT_USER_CART_TYPE_NUMBER);
			addRequest(queryMchatUserCartTypeNumberRequest, true);
		}
	}

	final void handleCartCount(CommonResponse commonRes) {

		Map<String, String> map = (Map<String, String>) commonRes.getParameter();
		int count = AppUtils.toInt(map.get("number"));
		if (count > 0) {
			cartNumButton.setVisibility(View.VISIBLE);
			cartNumButton.setText(count + "");
		} else {
			cartNumButton.setVisibility(View.GONE);
		}
	}

	public void requestGrabCustomers() {

		if (CommonUtils.isNetWorkConnected(this)) {

			GetGrabCustomerRequest getGrabCustomerRequest = new GetGrabCustomerRequest(
					new MainOrderResponseListener(this),
					new MainOrderErrorListener(this));
			RequestParam param = getGrabCustomerRequest.getRequestParam();
			Map<String, String> map = new HashMap<String, String>();
			param.setParameter(map);
			param.setSns(ApiEndpoints.GET_GRAB_CUSTOMER);
			addRequest(getGrabCustomerRequest, true);
		}
	}

	final void handleGrabCustomers(CommonResponse commonRes) {
		if (commonRes.getDataset() != null && commonRes.getDataset().size() > 0) {
			BaseEntity baseEntity = commonRes.getDataset().get(0);
			ApiEndpoints.CACHE_LIST_1 = baseEntity.getEntity();
			if (ApiEndpoints.CACHE_LIST_1 == null) {
				ApiEndpoints.CACHE_LIST_1 = new ArrayList<Map<String, String>>();
			}
			// 有可抢客户时刷新或打开抢客户界面
			if (ApiEndpoints.CACHE_LIST_1.size() > 0) {
				StriveForClientActivity striveActivity = (StriveForClientActivity) ActivityListManage
						.getInstance().getActivity(StriveForClientActivity.class);
				if (striveActivity != null) {
					striveActivity.refreshClientCount();

				} else {
					Activity topActivity = ActivityListManage.getInstance()
							.getTopActivity();
					if (topActivity instanceof BaseActivity) {
						BaseActivity activity = (BaseActivity) topActivity;
						activity.striveClientEntry();
					} else if (topActivity instanceof com.easemob.chatuidemo.activity.BaseActivity) {
						com.easemob.chatuidemo.activity.BaseActivity activity = (com.easemob.chatuidemo.activity.BaseActivity) topActivity;
						activity.striveClientEntry();
					}
				}
			}
		}
	}

	/**
	 * 查询未读消息数量
	 * 
	 */
	private void queryUnreadMessages() {

		if (CommonUtils.isNetWorkConnected(this)) {

			if (PreferenceUtils.getInstance().isLoggedIn()) {

				QueryMessageUnreadRequest queryMessageUnreadRequest = new QueryMessageUnreadRequest(
						new MainStatusResponseListener(this),
						new MainStatusErrorListener(this));
				SharedPreferences userSharedPre = getSharedPreferences(
						"UserInfo", MODE_PRIVATE);
				RequestParam param = queryMessageUnreadRequest
						.getRequestParam();
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", userSharedPre.getLong("user_id", 0l) + "");
				param.setParameter(map);

				param.setSns(ApiEndpoints.QUERY_MESSAGE_UNREAD);
				addRequest(queryMessageUnreadRequest, true);
			}
		}
	}

	final void handleUnreadNum(CommonResponse commonRes) {

		Map<String, String> map = (Map<String, String>) commonRes.getParameter();
		long count = AppUtils.toLong(map.get("num"));
		if (count > 0) {
		}
	}

	/**
	 * 初始化视图
	 */
	private void initLayout() {

		int screenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
		int screenHeight = DisplayUtil.getDisplayMetrics(this).heightPixels;
		// 设置广告机
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(screenWidth - DisplayUtil.dip2px(this, 20.0F)) * 2 / 5);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.top);
		galleryLayout.setLayoutParams(layoutParams);
		// 设置功能布局
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) functionLayout
				.getLayoutParams();
		layoutParams1.width = screenWidth - DisplayUtil.dip2px(this, 20.0F);
		// The function area fills what remains below the status bar, 84 dp of fixed chrome and the
		// banner, so that the home page fits on one screen.
		layoutParams1.height = screenHeight
				- DisplayUtil.getStatusBarHeight(this)
				- DisplayUtil.dip2px(this, 84.0F)
				- ((screenWidth - DisplayUtil.dip2px(this, 20.0F)) * 2 / 5);
		functionLayout.setLayoutParams(layoutParams1);

		if (layoutConstants == null) {
			layoutConstants = new LayoutConstants();
			// 获取activity中根布局的view
			layoutConstants.applyTo(getWindow().getDecorView(),
					DisplayConfig.ORIENTATION);
		}
		// 设置slidingmenu的属性值
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(0);
		// The menu starts with touch mode 2 and is switched to 1 only once the auth or pool
		// handlers show the menu.
		slidingMenu.setTouchModeAbove(2);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, 0);
		slidingMenu.setMenu(R.layout.slide_menu);
		menuShopIcon = (TextView) slidingMenu
				.findViewById(R.id.purchase_button_icon);
		menuUserName = (TextView) slidingMenu.findViewById(R.id.menu_user_name);
		menuRole = (TextView) slidingMenu.findViewById(R.id.menu_role);
		menuIndividualSign = (TextView) slidingMenu.findViewById(R.id.indi_sign);
		menuHead = (CircleImageView) slidingMenu.findViewById(R.id.menu_head);
		versionCodeView = (TextView) slidingMenu
				.findViewById(R.id.version_code);
		versionCodeView.setText("v" + versionName);
	}

	/**
	 * 查询首页广告
	 * 
	 */
	private void queryMallView(String sns) {
		if (CommonUtils.isNetWorkConnected(this)) {
			MallViewRequest mallViewRequest = new MallViewRequest(
					new MainInfoResponseListener(this),
					new MainInfoErrorListener(this));
			SharedPreferences userSharedPre = getSharedPreferences("UserInfo",
					MODE_PRIVATE);
			RequestParam param = mallViewRequest.getRequestParam();
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_id", userSharedPre.getLong("user_id", 0l) + "");
			param.setParameter(map);
			param.setSns(sns);
			addRequest(mallViewRequest, true);
		}
	}

	final void handleMallView(CommonResponse commonRes) {
		if (commonRes.getDataset() != null && commonRes.getDataset().size() > 0) {
			BaseEntity baseEntity = commonRes.getDataset().get(0);
			List<Map<String, String>> list = baseEntity.getEntity();
			showGuideBanner(list);
		}
	}

	private void showGuideBanner(List<Map<String, String>> list) {
		List<GalleryItem> infos = new ArrayList<GalleryItem>();

		for (int i = 0; i < list.size(); i++) {
			Map<String, String> map = list.get(i);
			GalleryItem bean = new GalleryItem();
			bean.setTitle(map.get("img_url"));
			bean.setDescription(map.get("goodslinks"));
			bean.setImageUrl(map.get("id"));
			bean.setLinkUrl(map.get("title"));
			bean.setType(map.get("singleormall"));
			bean.setTargetId(map.get("url"));
			infos.add(bean);
		}
		// The old banner is stopped before being replaced so that two auto-play loops never run on
		// the same view. The new banner advances every 4000 ms.
		if (guideBanner != null) {
			guideBanner.stopPlay();
			guideBanner = null;
		}
		guideBanner = new AdGalleryPopup(this, homeGallery, infos, 4000);
		guideBanner.startPlay();
	}

	// 版本更新
	public void checkAppVersion() {
		if (CommonUtils.isNetWorkConnected(this)) {
			QueryAppVersionRequest queryAppVersionRequest = new QueryAppVersionRequest(
					new MainVersionResponseListener(this),
					new MainVersionErrorListener(this));
			RequestParam param = queryAppVersionRequest.getRequestParam();
			Map<String, String> map = new HashMap<String, String>();
			map.put("devicetype", "1");
			param.setParameter(map);
			param.setType("1");
			param.setSns(ApiEndpoints.QUERY_APP_VERSION);
			addRequest(queryAppVersionRequest, true);
		}
	}

	void handleAppVersion(QueryAppVersionResponse basicResponse) {
		AppVersionParam parameter = basicResponse.getParameter();
		String lastVersionName = parameter.version;
		// This compares version names part by part, each dot-separated part as a number.
		if (AppUtils.compareVersions(versionName, lastVersionName) < 0) {
			updateManager = new UpdateManager(this);
			updateManager.start(
					AppUtils.toStringSafe(parameter.downloadurl),
					new UpdateCallback());
		} else {
			Toast.makeText(MainActivity.this, "当前已是最新版本！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	final void syncContacts() {
		List<String> usernames = new ArrayList<String>();

		// If the SDK loading fails, usernames stays an empty list and the request is still sent.
		try {
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			usernames = EMContactManager.getInstance()
					.getContactUserNames();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		QueryIMUserInfoRequest queryIMUserInfoRequest = new QueryIMUserInfoRequest(
				new MainConfigResponseListener(this),
				new MainConfigErrorListener(this));

		RequestParam param = queryIMUserInfoRequest.getRequestParam();
		Map<String, String> map = new HashMap<String, String>();
		// The contact names are sent as one comma-separated value. List.toString gives "[a, b]",
		// and stripping the brackets and spaces turns that into "a,b". An empty list sends an
		// empty string.
		map.put("im_user_name",
				usernames.toString().replace("[", "").replace("]", "")
						.replace(" ", ""));
		param.setParameter(map);
		param.setSns(ApiEndpoints.QUERY_IM_USER_INFO);

		addRequest(queryIMUserInfoRequest, true);
	}

	final void handleContactList(CommonResponse commonRes) {
		if (commonRes.getDataset() != null && commonRes.getDataset().size() > 0) {
			BaseEntity baseEntity = commonRes.getDataset().get(0);
			List<Map<String, String>> list = baseEntity.getEntity();
			try {
				Map<String, User> userlist = new HashMap<String, User>();
				for (Map<String, String> map : list) {
					User mUser = new User();
					String imUserName = AppUtils.toStringSafe(map
							.get("im_user_name"));
					String imNickName = AppUtils.toStringSafe(map
							.get("im_nick_name"));
					mUser.setUsername(imUserName);
					mUser.setUser_id(AppUtils.toStringSafe(map.get("user_id")));
					mUser.setIndiv_sign(AppUtils.toStringSafe(map
							.get("indiv_sign")));
					mUser.setSex(AppUtils.toStringSafe(map.get("sex")));
					mUser.setRole(AppUtils.toStringSafe(map.get("role")));
					mUser.setCreateTime(ApiEndpoints.DATE_TIME_FORMAT
							.format(new Date(Long.parseLong(AppUtils
									.toStringSafe(map.get("gmt_created"))) * 1000)));
					mUser.setArea(AppUtils.toStringSafe(map.get("area")));
					mUser.setAvatarUrl(AppUtils.toStringSafe(map
							.get("avatarUrl")));
					mUser.setNick_name(imNickName);
					mUser.setNick(imNickName);
					mUser.setWechat(AppUtils.toStringSafe(map.get("wechat_id")));
					// The index letter is taken from the nickname when one exists and from the IM
					// user name otherwise.
					if (imNickName.length() <= 0) {
						assignHeaderLetter(imUserName, mUser);
					} else {
						assignHeaderLetter(imNickName, mUser);
					}
					userlist.put(imUserName, mUser);
				}
				// 添加"申请与通知"
				User newFriends = new User();
				newFriends
						.setUsername("item_new_friends");
				newFriends.setNick("申请与通知");
				newFriends.setHeader("");
				userlist.put("item_new_friends",
						newFriends);
				User groupUser = new User();
				groupUser.setUsername("item_groups");
				groupUser.setNick("群聊");
				groupUser.setHeader("");
				userlist.put("item_groups", groupUser);
				TJZApplication.getInstance().setContactList(userlist);
				List<User> contactList = new ArrayList<User>(
						userlist.values());
				userDao.saveContactList(contactList);
				EMGroupManager.getInstance().getGroupsFromServer();
				Message msg = new Message();
				msg.what = 2;
				// What 2 asks contactHandler to refresh the contact views. The same code is sent
				// from the message receiver and from the invite listener.
				contactHandler.sendMessage(msg);
			} catch (Exception e) {
			}
		}
	}

	public void registerMessageReceivers() {
		// 注册友盟消息
		MobclickAgent.setDebugMode(true);
		MobclickAgent.updateOnlineConfig(this);
		// 注册消息receiver
		newMessageReceiver = new NewMessageReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager
				.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(3);
		registerReceiver(newMessageReceiver, intentFilter);
		// 注册消息回执
		ackMessageReceiver = new AckMessageReceiver();
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager
				.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
		// 注册透传消息
		cmdMessageReceiver = new CmdMessageReceiver();
		IntentFilter cmdMessageIntentFilter = new IntentFilter(EMChatManager
				.getInstance().getCmdMessageBroadcastAction());
		cmdMessageIntentFilter.setPriority(3);
		registerReceiver(cmdMessageReceiver, cmdMessageIntentFilter);
		contactChangeListener = new ContactChangeListener();
		EMContactManager.getInstance()
				.setContactListener(contactChangeListener);
		groupChangeHandler = new GroupChangeHandler();
		EMGroupManager.getInstance().addGroupChangeListener(
				groupChangeHandler);
		EMChat.getInstance().setAppInited();
	}

	/**
	 * The header is "#" when the display name starts with a digit or when its first pinyin letter
	 * is not a to z. The reserved "item_new_friends" entry always gets an empty header. An empty
	 * name would throw at charAt(0).
	 */
	protected void assignHeaderLetter(String username, User mUser) {
		String headerName;
		if (!TextUtils.isEmpty(mUser.getNick_name())) {
			headerName = mUser.getNick_name();
		} else {
			headerName = mUser.getUsername();
		}

		// set head
		if (username.equals("item_new_friends")) {
			mUser.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			mUser.setHeader("#");
		} else {
			// Only the first character is converted to pinyin, and only the first letter of that
			// pinyin is kept, upper-cased.
			mUser.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase());
			char header = mUser.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				mUser.setHeader("#");
			}
		}
	}

	private class CmdMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Command messages are only swallowed, so no lower-priority receiver sees them.
			abortBroadcast();
		}
	}

	private class AckMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();

			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");

			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(from);
			if (conversation != null) {
				// 把message设为已读
				EMMessage msg = conversation.getMessage(msgid);

				if (msg != null) {

					// A message is marked as acked here unless the open chat screen is the
					// one-to-one chat with this sender. In that case the chat screen is left to
					// handle the ack itself.
					if (ChatActivity.activityInstance == null) {
						msg.isAcked = true;
					} else {
						if (msg.getChatType() != EMMessage.ChatType.Chat
								|| !from.equals(ChatActivity.activityInstance
										.getToChatUsername()))
							msg.isAcked = true;
					}
				}
			}
		}
	}

	private class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String from = intent.getStringExtra("from");
			String msgid = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);
			// 正在与该会话聊天时不拦截广播
			if (ChatActivity.activityInstance != null) {
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					if (message.getTo().equals(
							ChatActivity.activityInstance.getToChatUsername()))
						return;
				} else {
					if (from.equals(ChatActivity.activityInstance
							.getToChatUsername()))
						return;
				}
			}
			// With a priority of 3, this receiver is registered to run ahead of lower-priority
			// receivers. Aborting the broadcast stops them from also raising a notification for
			// the same message.
			abortBroadcast();

			notifyNewMessage(message);
			// 刷新用户列表
			Message msg = new Message();
			msg.what = 2;
			contactHandler.sendMessage(msg);
		}
	}

	// 好友变动处理
	class ContactChangeListener implements EMContactListener {
		final MainActivity activity = MainActivity.this;
		private ContactChangeListener() {
		}

		@Override
		public void onContactAdded(List<String> usernameList) {
			for (String username : usernameList) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = username;
				contactHandler.sendMessage(msg);
			}
		}

		@Override
		public void onContactDeleted(final List<String> usernameList) {
			Map<String, User> userlist = TJZApplication
					.getInstance().getContactList();
			for (String username : usernameList) {
				// Removed contacts are deleted from memory and from the database before the UI
				// refresh is posted.
				userlist.remove(username);
				userDao.deleteContact(username);
			}
			// 刷新ui
			runOnUiThread(new FriendRemovedRunnable(this, usernameList));
		}

		@Override
		public void onContactInvited(String username, String reason) {
			// 忽略以'a'开头的用户名发来的邀请
			if (username.charAt(0) != 'a') {
				List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();

				// 找出该用户最近一条非群组的邀请消息
				InviteMessage existing = null;
				// The loop keeps the last non-group invite from this user in list order. A new
				// invite is stored only if there is none yet or the existing one is no longer in
				// the invited state, so a repeated invite does not create a duplicate row.
				for (InviteMessage m : msgs) {
					if (m.getGroupId() == null && m.getFrom().equals(username)) {
						existing = m;
					}
				}
				if (existing == null
						|| existing.getStatus() != InviteMessage.InviteMesageStatus.BEINVITEED) {
					if (existing != null) {
						inviteMessgeDao.deleteMessage(username);
					}
					// 自己封装的javabean
					InviteMessage msg = new InviteMessage();
					msg.setFrom(username);
					msg.setIsRead(0);
					msg.setTime(System.currentTimeMillis());
					msg.setReason(reason);
					// 设置相应status
					msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
					notifyInvitation(msg);
					Message messageRefillView = new Message();
					messageRefillView.what = 2;
					contactHandler.sendMessage(messageRefillView);
				}
			}
		}

		@Override
		public void onContactAgreed(String username) {
			List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
			// An agreement is ignored if any stored invite message, group or not, already comes
			// from this user.
			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getFrom().equals(username)) {
					return;
				}
			}
			// 自己封装的javabean
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
			notifyInvitation(msg);
			Message messageRefillView = new Message();
			messageRefillView.what = 2;
			contactHandler.sendMessage(messageRefillView);
		}

		@Override
		public void onContactRefused(String username) {
			// 参考同意，被邀请实现此功能,demo未实现
		}

	}

	/**
	 * 保存邀请等msg
	 *
	 * @param msg
	 */
	private void notifyInvitation(InviteMessage msg) {
		saveInviteMessage(msg);
		// 提示有新消息
		EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
	}

	/**
	 * 保存msg
	 *
	 * @param msg
	 */
	private void saveInviteMessage(InviteMessage msg) {
		inviteMessgeDao.saveMessage(msg);
	}

	/**
	 * 群聊变动处理
	 *
	 */
	class GroupChangeHandler implements GroupChangeListener {
		final MainActivity activity = MainActivity.this;
		private GroupChangeHandler() {
		}

		@Override
		public void onInvitationReceived(String groupId, String groupName,
				String inviter, String reason) {

			// Invitations for groups that are not already in the local group list are ignored.
			boolean hasGroup = false;
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					break;
				}
			}
			if (!hasGroup)
				return;

			// 被邀请
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(inviter);
			msg.setTo(groupId);
			// A random id is used so that the locally built notice never collides with a server
			// message id.
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(inviter + "邀请你加入了群聊"));
			// 保存邀请消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();

			runOnUiThread(new RefreshMainAndGroupsTask(this));
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			// 提示用户被T了，demo省略此步骤
			// 刷新ui
			runOnUiThread(new SafeRefreshMainAndGroupsTask(this));
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			// 群被解散
			// 提示用户群被解散,demo省略
			// 刷新ui
			runOnUiThread(new RefreshMainAndGroupsTask(this));
		}

		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {
			// 用户申请加入群聊
			InviteMessage msg = new InviteMessage();
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
			notifyInvitation(msg);
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName,
				String accepter) {
			// 加群申请被同意
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(accepter + "同意了你的群聊申请"));
			// 保存同意消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();

			// 刷新ui
			runOnUiThread(new RefreshMainAndGroupsTask(this));
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
				String decliner, String reason) {
			// 加群申请被拒绝，demo未实现
		}
	}

	@SuppressLint("NewApi")
	class MenuRefreshTimer extends CountDownTimer {

		public MenuRefreshTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (PreferenceUtils.getInstance().canGrabCustomers()
					&& PreferenceUtils.getInstance().isLoggedIn()

					&& AppConfig.RELEASE_FLAG) {
				// Customers are only fetched when the pool config marked is_allow_type as 1, the
				// grab switch in the preferences is on, the user is logged in and the advanced
				// flag from the auth check is set.
				if (AppConfig.RETRY_COUNT == 1) {
					requestGrabCustomers();
				}
			}
			checkSpeCustomerExists();

			// 继续计时
			pollTimer.start();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	public void loginIm() {
		// 如果网络可用
		if (CommonUtils.isNetWorkConnected(this)) {
			// When the IM session already exists, the login step is skipped, but the receivers and
			// listeners are still registered so that this activity gets the broadcasts.
			if (DemoHXSDKHelper.getInstance().isLogined()) {
				Message msg = new Message();
				msg.what = 0;
				contactHandler.sendMessage(msg);
				registerMessageReceivers();
				return;
			}
			SharedPreferences preferences = getSharedPreferences("UserInfo",
					MODE_PRIVATE);
			String username = preferences.getString("tx_user_id", "");
			String password = preferences.getString("tx_password", "");
			// Login is attempted only when both stored credentials are present; otherwise nothing
			// happens and no receivers are registered.
			if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
				EMChatManager.getInstance().login(username, password,
						new MainLoginCallback(this, username, password));
			}
		}
	}

	public void logoutUser() {
		ProgressDialog mProgress = new ProgressDialog(this);
		mProgress.setMessage("正在退出淘金子..");
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.show();
		TJZApplication.getInstance().logout(new MainLogoutCallback(this, mProgress));
	}

	/**
	 * 刷新未读消息
	 */
	public void refreshUnreadBadge() {
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		int unreadInviteCount = getUnreadInviteCount();
		// The badge shows IM unread messages plus unread invitations. It is hidden when the sum is
		// 0, and visibility is only changed when it differs.
		if (count + unreadInviteCount > 0) {
			if (unreadNumButton.getVisibility() != View.VISIBLE) {
				unreadNumButton.setVisibility(View.VISIBLE);
			}
			unreadNumButton.setText("" + (count + unreadInviteCount));
		} else {
			if (unreadNumButton.getVisibility() != View.GONE) {
				unreadNumButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取邀请消息数
	 * 
	 * @return
	 */
	public int getUnreadInviteCount() {
		int unreadAddressCountTotal = 0;
		for (InviteMessage msg : inviteMessgeDao.getMessagesList()) {
			if (msg.getIsRead() == 0) {
				unreadAddressCountTotal++;
			}
		}
		Map<String, User> contactList = TJZApplication.getInstance()
				.getContactList();
		if (contactList == null)
			return 0;
		// This keeps the unread count on the invitations row in step with the invite table, so the
		// contact list badge matches the count used here.
		if (contactList.get("item_new_friends") != null) {
			TJZApplication.getInstance().getContactList()
					.get("item_new_friends")
					.setUnreadMsgCount(unreadAddressCountTotal);
		}
		return unreadAddressCountTotal;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pollTimer != null) {
			pollTimer.cancel();
		}
		if (groupChangeHandler != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(
					groupChangeHandler);
		}
		if (contactChangeListener != null) {
			EMContactManager.getInstance().removeContactListener();
		}
		try {
			// Unregistering can fail when registerMessageReceivers never ran, for example when IM
			// login was skipped, so each receiver is released in its own try block.
			unregisterReceiver(newMessageReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(ackMessageReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(cmdMessageReceiver);
		} catch (Exception e) {
		}
	}

	public void click(View v) {

		if (v.getId() == R.id.message) {
			slidingMenu.showMenu();
		} else if (v.getId() == R.id.setting) {
			if (TJZApplication.currentUser == null) {
				SharedPreferences preferences = getSharedPreferences(
						"UserInfo", MODE_PRIVATE);
				queryImUserInfo(preferences.getString("tx_user_id", ""), 0,
						true);
			} else {
				Intent setIntent = new Intent(this, SplashActivity.class);
				startActivity(setIntent);
			}
		} else if (v.getId() == R.id.shop_home) {
			Intent intent = new Intent(this, MyStoreActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.cart) {
			Intent intent = new Intent(this, CartActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.my_wallet) {
			Intent intent = new Intent(this, UserWalletActivity.class);
			startActivity(intent);
			slidingMenu.toggle();
		} else if (v.getId() == R.id.purchase_home) {
			Intent intent = new Intent(this, PurchaseMallActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.weapons_home) {
			Intent intent = new Intent(this, MaterialShareActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.data_home) {
			Intent intent = new Intent(this, DataShowActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.train_home) {
			Intent intent = new Intent(this, PagerSlidingTab.class);
			startActivity(intent);
		} else if (v.getId() == R.id.cart) {
			Intent intent = new Intent(this, CartActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.clear_cache) {
			sFinalBitmap.clearCache();
			sFinalBitmap.clearDiskCache();
			sFinalBitmap.clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance()
					.clearMemoryCache();
			Toast.makeText(this, "缓存已清空！", Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.purchase_button_icon) {
			// 淘金子进货网
			SharedPreferences preferences = getSharedPreferences("UserInfo",
					MODE_PRIVATE);
			Intent intent = new Intent();
			intent.setClass(this, MyWebViewActivity.class);
			// The two placeholders in the purchase URL are replaced with the stored parent mchat
			// id and user id. Each id falls back to 0 when it is missing.
			intent.putExtra(
					"url",
					ApiEndpoints.BUY_PACKAGE_URL
							.replace("#mchat_id#",
									preferences.getLong("parent_mchat_id", 0l)
											+ "").replace("#user_id#",
									preferences.getLong("user_id", 0l) + ""));
			startActivity(intent);
		} else if (v.getId() == R.id.my_info || v.getId() == R.id.menu_head) {
			Intent intent = new Intent(this, StoreInformationActivity.class);
			startActivity(intent);
			slidingMenu.toggle();
		} else if (v.getId() == R.id.check_update) {
			checkAppVersion();
		} else if (v.getId() == R.id.exit) {
			// 用户退出登录后，将用户信息更新
			SharedPreferences.Editor loginInfoEditor = getSharedPreferences(
					"LoginInfo", MODE_PRIVATE).edit();
			loginInfoEditor.putInt("login_status", 0);
			loginInfoEditor.commit();
			SharedPreferences.Editor userInfoEditor = getSharedPreferences(
					"UserInfo", MODE_PRIVATE).edit();
			userInfoEditor.putString("token", "");
			userInfoEditor.commit();

			// 环信退出
			logoutUser();
		} else if (v.getId() == R.id.my_password) {
			startActivity(new Intent(MainActivity.this,
					ModifyPasswordActivity.class));
		} else if (v.getId() == R.id.my_phone) {
			startActivity(new Intent(MainActivity.this,
					ModifyPhoneActivity.class));
		} else if (v.getId() == R.id.sign_edit) {
			startActivity(new Intent(MainActivity.this,
					ModifyWChatActivity.class).putExtra("type", 2));
		} else if (v.getId() == R.id.recommend_person) {
			startActivity(new Intent(MainActivity.this,
					RecommendPersonActivity.class));
			slidingMenu.toggle();
		} else if (v.getId() == R.id.refresh_icon) {
			checkServiceAuth();
			queryMallView(ApiEndpoints.MALL_VIEW);
			// onResume is called directly to reload the cart count, the banner, the profile and
			// the badges after the refresh.
			onResume();
		}
	}

	private long lastBackPressedTime = 0L;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 监控/拦截/屏蔽返回键
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// A second back press within 2000 ms exits the whole app. The first one only shows a
			// hint, and both presses are consumed.
			if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出淘金子掌柜",
						Toast.LENGTH_SHORT).show();
				lastBackPressedTime = System.currentTimeMillis();
				return true;
			} else {
				ActivityListManage.getInstance().exitApp();
				return true;
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
