/*
 * Startup screen: it starts push with the api_key read through PushUtils, asks the server for the
 * app version, then either downloads an update or moves on. handleVersionResponse compares the
 * installed versionName with the server version and starts UpdateManager with the download URL
 * when compareVersions returns a negative value. Otherwise, and also when no version comes back, a
 * launch with extras may open MainActivity and then finishes. A launch without extras goes through
 * goNext to LoadingDelayThread. Exiting with the back key needs a second press within two seconds.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.QueryAppVersionRequest;
import com.example.taojinzi_seller.api.response.QueryAppVersionResponse;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.entity.parameter.AppVersionParam;
import com.example.taojinzi_seller.push.PushUtils;
import com.example.taojinzi_seller.ui.base.BaseActivity;
import com.example.taojinzi_seller.update.UpdateManager;
import com.example.taojinzi_seller.util.ActivityListManage;
import com.example.taojinzi_seller.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Loading extends BaseActivity {
	TextView statusView;

	private UpdateManager updateManager;

	private SharedPreferences prefs;

	int STEP_CHECK = 1;
	int STEP_SKIP = 2;
	int STEP_DELAY = 9;

	boolean isLoaded = false;
	Handler handler = new LoadingHandler(this);

	/**
	 * Time of the last back press that showed the hint. Starting at 0 makes the first press always
	 * show it.
	 */
	private long lastBackPressTime = 0;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.loading);

		prefs = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

		// 设置百度推送
		PushManager.startWork(getApplicationContext(),
				0,
				PushUtils.getMetaData(Loading.this, "api_key"));

		this.checkVersion();
	}

	public void checkVersion() {
		QueryAppVersionRequest request = new QueryAppVersionRequest(
				new LoadingVersionListener(this), new LoadingErrorListener(this));

		RequestParam param = request.getRequestParam();
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("devicetype", "1");
		param.setParameter(parameter);

		param.setType("1");

		addRequest(request, true);
	}

	/**
	 * 处理网络请求返回结果。
	 */
	final void handleVersionResponse(QueryAppVersionResponse response) {
		// 如果无需更新，则跳入主界面；否则，启动更新
		if (response != null && response.getParameter() != null) {// 可以取出版本号

			AppVersionParam parameter = response.getParameter();

			// 取出当前APP的版本号
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = null;
			try {
				// Reads this app's own installed package to get the versionName that is compared
				// with the server's.
				pinfo = pm.getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// 如果有新版本的APK，启动更新
			if (AppUtils.compareVersions(pinfo.versionName, parameter.version) < 0) {

				updateManager = new UpdateManager(this);
				updateManager.start(
						AppUtils.toStringSafe(parameter.downloadurl),
						new LoadingUpdateCallback(this));

			} else {// 如果不需要更新，则直接进入

				// Launch extras decide the route. With any extras the screen always finishes, and
				// only when the skip extra is true does it first open MainActivity with skip true
				// and pageIndex 0. Without extras the delayed jump runs instead.
				if (getIntent().getExtras() != null) {// 不需要更新。
					if (getIntent().getExtras().getBoolean("skip")) {
						Intent intent = new Intent(Loading.this,
								MainActivity.class);
						intent.putExtra("skip", true);
						intent.putExtra("pageIndex", 0);
						startActivity(intent);
					}
					finish();
				} else {
					goNext();
				}
			}

		} else {// 取不到版本信息，直接进入

			// Same routing as the no-update case, used when the response or its parameter is null.
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().getBoolean("skip")) {
					Intent intent = new Intent(Loading.this, MainActivity.class);
					intent.putExtra("skip", true);
					intent.putExtra("pageIndex", 0);
					startActivity(intent);
				}
				finish();
			} else {
				goNext();
			}
		}
	}

	/**
	 * 接下来的步骤。
	 */
	final void goNext() {
		startDelayedJump();
	}

	/**
	 * 启动延时跳转线程。
	 */
	private void startDelayedJump() {
		(new LoadingDelayThread(this)).start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		final String ACTION_LOGIN = "com.baidu.taojinzi.action.LOGIN";
		// This method does not call setIntent, so getIntent still returns the launch intent and
		// the skip routing in handleVersionResponse is unchanged. The login action restarts push
		// with the access_token extra and 1 as the second argument.
		if (ACTION_LOGIN.equals(intent.getAction())) {
			String token = intent.getStringExtra("access_token");
			PushManager.startWork(getApplicationContext(),
					1, token);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key-down events are consumed by returning true, so the default back handling does
		// not receive them; every other event goes to super.
		boolean result = true;
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 判断连续点击的时间间隔
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				// 第一次执行
				Toast.makeText(getApplicationContext(), "再按一次退出淘金子掌柜",
						Toast.LENGTH_SHORT).show();
				// Two presses 1500 ms apart exit through ActivityListManage. Two presses 2500 ms
				// apart show the hint again, and the second press restarts the window from its own
				// time.
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// 第二次执行退出
				ActivityListManage.getInstance().exitApp();
			}

		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
}
