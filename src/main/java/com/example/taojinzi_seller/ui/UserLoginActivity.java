/*
 * Signs a seller in and sends them to the next screen. onCreate reads the launch extras (target
 * screen, extra data, whether back may simply close), fills in the last user name from the
 * UserInfo preferences and sizes the logo to the screen width. login checks both fields, hashes
 * the password, adds device and push identifiers, posts MSG_LOGIN_PENDING to the handler and
 * queues the request. onLoginSuccess stores the login, including the plain password kept in the
 * password field, then opens either the mapped target screen or MainActivity. The back key either
 * finishes or, when canGoBack is false, needs a second press within two seconds to exit the app.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.SellerLoginRequest;
import com.example.taojinzi_seller.api.response.UserLoginResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.BaseActivity;
import com.example.taojinzi_seller.util.ActivityListManage;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DisplayUtil;
import com.example.taojinzi_seller.util.LoadingIndicator;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.webview.PreviewStoreWV;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserLoginActivity extends BaseActivity {

	/**
	 * 页面加载指示器 用于控制刷新或加载时的加载动画
	 */
	LoadingIndicator pageLoader;

	/**
	 * 消息类型
	 */
	private final static int MSG_FIRST = 1;

	/**
	 * 登录待处理
	 */
	private final static int MSG_LOGIN_PENDING = 2;

	/**
	 * 用户名
	 */
	@ViewInject(id = R.id.user_name, click = "")
	private TextView userNameView;

	/**
	 * 密码
	 */
	@ViewInject(id = R.id.pwd, click = "")
	private TextView passwordView;

	/**
	 * 背景Logo
	 */
	@ViewInject(id = R.id.bg_logo, click = "")
	private ImageView bgLogo;

	/**
	 * 滚动视图
	 */
	@ViewInject(id = R.id.main_scroll, click = "")
	private PullToRefreshScrollView mainScroll;

	/**
	 * 加载图标
	 */
	@ViewInject(id = R.id.loading_icon, click = "")
	private ImageView loadingIcon;

	/**
	 * 加载页面
	 */
	@ViewInject(id = R.id.loading_page, click = "")
	private LinearLayout loadingPage;

	/**
	 * 刷新
	 */
	@ViewInject(id = R.id.refresh, click = "")
	private LinearLayout refreshLayout;

	/**
	 * 加载
	 */
	@ViewInject(id = R.id.loading, click = "")
	private LinearLayout loadingLayout;

	/**
	 * 密码
	 */
	private String password = "";

	/**
	 * 类名
	 */
	private String targetClassName = "";

	/**
	 * 可以回退
	 */
	private boolean canGoBack = true;

	/**
	 * 数据
	 */
	private String extraData = null;

	/**
	 * 消息处理
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new UserLoginHandler(this);

	/**
	 * 上次按返回键的时间
	 */
	private long lastBackPressTime = 0;

	/**
	 * 初始化界面
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 设置布局容器
		setContentView(R.layout.user_login);
		// The indicator is built from this layout's loading, refresh and page views, so it is
		// created only after setContentView.
		pageLoader = new LoadingIndicator(loadingPage, loadingIcon,
				loadingLayout, refreshLayout, this);

		// Pulling is allowed in both directions, but every label is blanked and the loading
		// drawable is set to null, so a pull shows no text or image.
		mainScroll.setMode(PullToRefreshBase.Mode.BOTH);
		mainScroll.getLoadingLayoutProxy().setLastUpdatedLabel("");
		mainScroll.getLoadingLayoutProxy().setPullLabel("");
		mainScroll.getLoadingLayoutProxy().setRefreshingLabel("");
		mainScroll.getLoadingLayoutProxy().setReleaseLabel("");
		mainScroll.getLoadingLayoutProxy().setLoadingDrawable(null);

		// 获取上一级所传递过来的参数
		Bundle bundle = this.getIntent().getExtras(); // 获取传递过来的数据
		// canGoBack falls back to true when "canBack" is absent, so only an explicit false turns
		// on the double-press exit.
		if (bundle != null) {
			// 获取目标类名
			targetClassName = bundle.getString("className");
			// 获取extra数据
			extraData = bundle.getString("data");
			// 获取是否完全退出的判断参数
			canGoBack = bundle.getBoolean("canBack", true);
		}

		SharedPreferences prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
		userNameView.setText(prefs.getString("user_name", ""));
		// 设置logo图片尺寸
		int width = DisplayUtil.getDisplayMetrics(this).widthPixels;
		// Integer arithmetic keeps a 39:64 height-to-width ratio; a 1080-pixel-wide screen gives
		// 1080 * 39 / 64 = 42120 / 64 = 658, with the fraction dropped.
		int height = width * 39 / 64;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		bgLogo.setLayoutParams(params);
	}

	/**
	 * 登录
	 */
	public void login(View v) {
		// 初始化请求
		SellerLoginRequest request = new SellerLoginRequest(
				new UserLoginSuccessListener(this),
				new UserLoginErrorListener(this));
		String userName = null;
		if (userNameView.getText() != null) {
			userName = userNameView.getText().toString();
		}
		// password is a field, reset and read again on each attempt, so onLoginSuccess stores
		// exactly what was typed for this request.
		password = null;
		if (passwordView.getText() != null) {
			password = passwordView.getText().toString();
		}

		if (userName == null || userName.length() <= 0) {
			Toast.makeText(UserLoginActivity.this, "用户名不能为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (password == null || password.length() <= 0) {
			Toast.makeText(UserLoginActivity.this, "密码不能为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParam param = request.getRequestParam();
		Map<String, String> values = new HashMap<String, String>();
		values.put("username", userName);
		// Only the md5 of the password is sent; the plain text stays in the field for
		// saveLoginInfo.
		values.put("pwd", AppUtils.md5(password));
		values.put("token", AppUtils.getDeviceUuid(UserLoginActivity.this));
		// Push identifiers are sent only when a channel id is stored; otherwise both fields carry
		// "1".
		if (PreferenceUtils.getInstance().getPushChannelIdIfUserExists() != null) {
			values.put("android_user_id", PreferenceUtils.getInstance()
					.getUserIdIfPushBound());
			values.put("android_channel_id", PreferenceUtils.getInstance()
					.getPushChannelIdIfUserExists());
		} else {
			values.put("android_user_id", 1 + "");
			values.put("android_channel_id", 1 + "");
		}
		param.setParameter(values);
		param.setSns(ApiEndpoints.SELLER_LOGIN);
		// Only an attempt that passes validation posts MSG_LOGIN_PENDING; an empty name or
		// password returns before any message or request.
		Message msg = new Message();
		msg.what = MSG_LOGIN_PENDING;

		handler.sendMessage(msg);
		addRequest(request, true);
	}

	/**
	 * 登录成功处理
	 */
	final void onLoginSuccess(UserLoginResponse response) {
		PreferenceUtils.getInstance().saveLoginInfo(response, password);
		if (!TextUtils.isEmpty(targetClassName)) {
			Intent intent = new Intent(UserLoginActivity.this,
					ApiEndpoints.ACTIVITY_CLASS_MAP.get(targetClassName));
			// The extra data goes only to a target screen, never to MainActivity.
			if (extraData != null) {
				intent.putExtra("data", extraData);
			}
			startActivity(intent);
		} else {
			startActivity(new Intent(UserLoginActivity.this, MainActivity.class));
		}

		// Both branches finish this activity, so the login screen is not left behind the next one.
		finish();
	}

	/**
	 * 点击事件：找回密码或注册开店
	 */
	public void click(View v) {
		if (v.getId() == R.id.get_pwd) {
			// SHOW_FLAG is set to true before the shared register/password screen opens.
			ApiEndpoints.SHOW_FLAG = true;
			startActivity(new Intent(UserLoginActivity.this,
					UserRegisterOrGetbackPasswordActivity.class));
		} else if (v.getId() == R.id.register_tjz) {
			Intent userIntranceIntent = new Intent(UserLoginActivity.this,
					PreviewStoreWV.class);
			// Opening a shop goes to a web view that takes its page and title from the "url" and
			// "title" extras.
			userIntranceIntent.putExtra("url", ApiEndpoints.APPLY_SHOP_URL);
			userIntranceIntent.putExtra("title", "注册开店");
			startActivity(userIntranceIntent);
		}
	}

	/**
	 * 根据输入键控制返回确认退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (!canGoBack) {
				// With lastBackPressTime 0, a press at 10000 ms gives 10000 > 2000, so the toast
				// shows and 10000 is stored; a press at 11500 (1500 later) exits, while one at
				// 12500 (2500 later) shows the toast again.
				if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
					Toast.makeText(getApplicationContext(), "再按一次退出淘金子掌柜",
							Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					ActivityListManage.getInstance().exitApp();
				}
			} else {
				finish();
			}
			// Back is always consumed here, so the superclass handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
