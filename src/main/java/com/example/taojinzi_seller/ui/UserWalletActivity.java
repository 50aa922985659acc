/*
 * Shows the user's wallet: balance and cumulative revenue, plus whether a bank card is bound. Two
 * independent requests start in onCreate and again on the title reload action; their callbacks
 * fill the text views and the bankBound flag. A slide-up settings panel with a dimmed background
 * opens and closes from the title's right button. Clicks on the panel, withdraw or recharge
 * buttons use bankBound to choose between the withdraw screen and the bank card binding screen.
 * WithdrawActivity calls loadBalance on this activity after a successful withdrawal.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.SimpleRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserWalletActivity extends TitleActivity {

	@ViewInject(id=R.id.balance_text,click="")
	private TextView balanceText;
	@ViewInject(id=R.id.income_text,click="")
	private TextView incomeText;
	@ViewInject(id = R.id.recharge_button, click = "")
	private Button rechargeButton;
	@ViewInject(id=R.id.withdraw_button,click="")
	private Button withdrawButton;
	
	/**
	 * Injected from the same view id as settingBackground; this field is the one the panel
	 * animation and click handling use.
	 */
	@ViewInject(id=R.id.setting_background,click="")
	RelativeLayout settingBackgroundOverlay;
	@ViewInject(id=R.id.setting_background,click="")
	private RelativeLayout settingBackground;
	@ViewInject(id=R.id.setting,click="")
	private RelativeLayout settingPanel;
	@ViewInject(id=R.id.share_area,click="")
	LinearLayout shareArea;
	
	/**
	 * Stays false until handleBindBankStatus parses a reply, so a withdraw tap before then goes to
	 * the bank card screen.
	 */
	private boolean bankBound = false; //是否已经绑定银行卡
	/** 标记设置面板是否打开 */
	private boolean panelOpen = false;
	

	/** 供回调监听类调用 */
	static void handleBindBankStatusFor(UserWalletActivity activity, CommonResponse response) {
		activity.handleBindBankStatus(response);
	}
	
	private void setupTitle() {
		setTitleText("我的钱包");
		setTitleRightBtn("", getResources().getDrawable(R.drawable.three_points));
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_wallet);
		setupTitle();

		// Fires both wallet requests at once; neither waits for the other, and their callbacks may
		// arrive in either order.
		loadData();
	}
	
	/** 加载页面数据，主要是请求接口完成 */
	private void loadData() {
		queryBindBankStatus();
		loadBalance();
	}
	
	
	/** 绑定银行卡状态接口 */
	public void queryBindBankStatus() {
		SimpleRequest request = new SimpleRequest(ApiEndpoints.QUERY_USER_BANK_IS_BIND, new UserWalletActivityResponseListener(this), new UserWalletActivityErrorListener(this));

		SharedPreferences sprfs = getSharedPreferences("UserInfo", MODE_PRIVATE);

		RequestParam param = request.getRequestParam();
		Map<String, String> parameters = new HashMap<String, String>();

		// A missing stored user_id is sent as "0", since getLong falls back to 0.
		parameters.put("user_id",  sprfs.getLong("user_id", 0) + "");

		param.setParameter(parameters);
		loadingStart();
		addRequest(request, true);
	}
	
	/** 绑定银行卡状态结果 */
	private void handleBindBankStatus(CommonResponse response) {
		Map<?, ?> parameter = (Map<?, ?>) response.getParameter();
		// A missing "bindbank" gives false; otherwise Boolean.parseBoolean reads its string form
		// case-insensitively, so "TRUE" gives true and "1" gives false.
		bankBound = parameter.get("bindbank") == null ? false : Boolean.parseBoolean(parameter.get("bindbank").toString());
	}
	
	/** 加载收益和余额的接口 */
	public void loadBalance() {
		SimpleRequest request = new SimpleRequest(ApiEndpoints.QUERY_USER_BALANCE, new UserWalletBalanceResponseListener(this), new UserWalletBalanceErrorListener(this));

		SharedPreferences sprfs = getSharedPreferences("UserInfo", MODE_PRIVATE);

		RequestParam param = request.getRequestParam();
		Map<String, String> parameters = new HashMap<String, String>();

		parameters.put("user_id", sprfs.getLong("user_id", 0) + "");

		param.setParameter(parameters);
		loadingStart();
		addRequest(request, true);
	}
	
	/** 处理具体收益，余额数据 */
	final void showBalance(CommonResponse response) {
		// Only the first entity of the first dataset is read; empty or null lists leave the
		// previous text unchanged.
		if (response.getDataset() != null && response.getDataset().size() > 0) {
			BaseEntity entity = response.getDataset().get(0);
			List<?> enList = entity.getEntity();
			if (enList != null && enList.size() > 0) {
				balanceText.setText(AppUtils.toStringSafe(((Map<?, ?>) enList.get(0)).get("balance")));
				incomeText.setText(AppUtils.toStringSafe(((Map<?, ?>) enList.get(0)).get("cumulative_revenue")));
			}
		}
	}


    /**
     * 执行分享面板弹出/隐藏动画
     * @param isNeedShow
     */
    private void animatePanel(boolean isNeedShow) {

        // Opening sets panelOpen at once, before the 300 ms animation ends, so a second title tap
        // during the slide starts the hide animation.
        if(isNeedShow) { // 需要显示
        	panelOpen = true;
			settingBackgroundOverlay.setVisibility(View.VISIBLE);
			settingBackgroundOverlay.setClickable(true); //打开后设置背景可点击
			
			// 221 dp is converted to pixels for this screen's density; the panel slides from that
			// far below its place up to its place.
			int height = DisplayUtil.dpToPx(this, 221);
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, height, 0);
			translateAnimation.setDuration(300);
			// Fill-after keeps shareArea at the animation's end position once it finishes.
			translateAnimation.setFillAfter(true);
			translateAnimation.setAnimationListener(new UserWalletShowAnimationListener(this));
			shareArea.startAnimation(translateAnimation);
			
			// 背景色渐变
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.001f, 1.0f);
			// The fade starts at 0.001 rather than 0 and runs for the same 300 ms as the slide, so
			// both end together.
			alphaAnimation.setDuration(300);
			alphaAnimation.setFillAfter(true);
			settingBackgroundOverlay.startAnimation(alphaAnimation);
		} else { // 需要隐藏
			// Hiding only animates if the panel is open, so the cancel or background taps on a
			// closed panel do nothing.
			if(panelOpen) { // 打开过再执行动画功能
				panelOpen = false;
				int height = DisplayUtil.dpToPx(this, 221);
				TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, height);
				translateAnimation.setDuration(300);
				translateAnimation.setFillAfter(true);
				translateAnimation.setAnimationListener(new UserWalletHideAnimationListener(this));
				shareArea.startAnimation(translateAnimation);
				
				// 背景色渐变
				final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.001f);
				// Fades the overlay back to almost transparent over the same 300 ms as the slide
				// down.
				alphaAnimation.setDuration(300);
				alphaAnimation.setFillAfter(true);
				settingBackgroundOverlay.startAnimation(alphaAnimation);
			}
		}
    }
	
	/** 处理页面点击事件 **/
	public void click(View view) {
		// Taps on the dimmed background or the cancel button both close the panel.
		if(view.getId() == R.id.setting_background || view.getId() == R.id.cancel_button) { //关闭面板
			animatePanel(false);
		}
		else if(view.getId() == R.id.withdraw_button) {
			// 提现
			if(bankBound) { // 已经绑定银行卡，直接到提现页面
				Intent intent = new Intent(this, WithdrawActivity.class);
				startActivity(intent);
			} else { //未绑定银行卡，到银行卡绑定设置页面
				Intent intent = new Intent(this, UserBankCardActivity.class);
				intent.putExtra("className", "WithdrawActivity");
				intent.putExtra("bindBank", bankBound);
				startActivity(intent);
			}
		} else if (view.getId() == R.id.recharge_button) {
			// 跳转充值页面
			Intent intent = new Intent(this, RechargeActivity.class);
			startActivity(intent);
			
		} else if(view.getId() == R.id.bankcard_setting_button) {
			// 跳转银行卡绑定设置页面
			Intent intent = new Intent(this, UserBankCardActivity.class);
			intent.putExtra("bindBank", bankBound);
			startActivity(intent);
			// 关闭分享面板
			animatePanel(false);
		} else if(view.getId() == R.id.balance_button) {
			// 跳转收益详情
			Intent intent = new Intent(this, BalanceActivity.class);
			startActivity(intent);
			// 关闭分享面板
			animatePanel(false);
		}
	}
	
	/** 更多菜单弹出处理 */
	@Override
	protected void onTitleViewClickListener(int id) {
		switch(id) {
		case TITLE_ACTION_LEFT:
			finish();
			break;
		// The right title button toggles the panel: it hides when panelOpen is true and shows
		// otherwise.
		case TITLE_ACTION_RIGHT:
			// 更多菜单弹出，底部菜单
	        // 弹出面板
            animatePanel(!panelOpen);
			break;
		// Reload repeats both wallet requests; nothing on screen is reset first.
		case TITLE_ACTION_RELOAD: // 刷新数据
			loadData();
			break;
		default:
			break;
		}
	}
}
