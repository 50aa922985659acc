/*
 * Shows two child activities as tabs inside one screen: JoinApplyActivity in joinApplyContent and
 * MyClientActivity in myCustomerContent. A LocalActivityManager starts each child, and the child
 * window's decor view is placed in its container, sized to the screen width and the height left
 * below the title bar and status bar. tabStates records which child is already loaded, so the
 * second tab is started only when it is first selected. currentTab lets updateTabButtons hide and
 * restyle only the tab being left. The back key and the title back button both finish every
 * JoinApplyActivity and MyClientActivity before leaving.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.ActivityListManage;
import com.example.taojinzi_seller.util.DisplayUtil;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 客户管理
 * 
 */
public class ManageCustomerActivity extends TitleActivity {
	@ViewInject(id = R.id.join_apply_content, click = "")
	private LinearLayout joinApplyContent;
	@ViewInject(id = R.id.my_customer_content, click = "")
	private LinearLayout myCustomerContent;

	LocalActivityManager localActivityManager;
	// 加盟申请；我的客户 (1 = 已加载, -1 = 未加载)
	private int[] tabStates = { 1, -1 };
	private int currentTab = 0;// 当前选中的标签

	private void initTitleBar() {
		setTitleText("");
		setTitleTabLeftBtn("开店申请", getResources().getDrawable(
				R.drawable.bg_join_apply_button_check));
		setTitleTabRightBtn("我的客户",
				getResources().getDrawable(R.drawable.bg_my_client_button));
		setTitleTabAreaVisible(0);
		setTitleRightBtn("抢人", null);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_customer);
		initTitleBar();

		localActivityManager = new LocalActivityManager(this, true);
		// Stays null on a fresh launch, so the child activities start without saved state.
		Bundle savedInstanceState2 = null;
		if (savedInstanceState != null) {
			// Child activity state is read back from the "abc" key that onSaveInstanceState writes.
			savedInstanceState2 = savedInstanceState.getBundle("abc");
		}
		// Must run before startActivity so that any restored child state is applied to the
		// children it starts.
		localActivityManager.dispatchCreate(savedInstanceState2);
		Intent intent = new Intent();
		intent.setClass(this, JoinApplyActivity.class);

		// Uses the same id "one" as loadTab(0). Because tabStates[0] is already 1, that branch
		// does not start the child a second time.
		Window w = localActivityManager.startActivity("one", intent);
		View view = w.getDecorView();
		joinApplyContent.removeAllViews();
		joinApplyContent.addView(view);
		view.setLayoutParams(new LinearLayout.LayoutParams(getScreenWidth(),
				getContentHeight()));

	}

	/**
	 * Does nothing for a tab that is already loaded, or for any pos other than 0 or 1.
	 */
	public void loadTab(int pos) {

		switch (pos) {
		case 0:// 加盟申请
			if (tabStates[pos] == -1) {
				Intent intent = new Intent();
				intent.setClass(this, JoinApplyActivity.class);

				Window w = localActivityManager.startActivity("one", intent);
				View view = w.getDecorView();

				joinApplyContent.removeAllViews();
				joinApplyContent.addView(view);
				view.setLayoutParams(new LinearLayout.LayoutParams(
						getScreenWidth(), getContentHeight()));
				tabStates[pos] = 1;
			}
			break;
		case 1:// 我的客户
			if (tabStates[pos] == -1) {
				Intent intent = new Intent();
				intent.setClass(this, MyClientActivity.class);

				Window w = localActivityManager.startActivity("tow", intent);
				View view = w.getDecorView();

				myCustomerContent.removeAllViews();
				myCustomerContent.addView(view);
				view.setLayoutParams(new LinearLayout.LayoutParams(
						getScreenWidth(), getContentHeight()));

				tabStates[pos] = 1;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The newly chosen tab is always shown and checked. The other tab is hidden and unchecked only
	 * when it was currentTab, so picking the current tab again just reapplies its style.
	 */
	private void updateTabButtons(int pos) {
		switch (pos) {
		case 0:
			joinApplyContent.setVisibility(View.VISIBLE);

			getTitleTabLeftBtn().setBackgroundDrawable(
					getResources()
							.getDrawable(R.drawable.bg_join_apply_button_check));
			getTitleTabLeftBtn().setTextColor(
					this.getResources().getColor(R.color.text_white));
			if (currentTab == 1) {
				this.myCustomerContent.setVisibility(View.INVISIBLE);

				getTitleTabRightBtn().setTextColor(
						this.getResources().getColor(R.color.sys_main));
				getTitleTabRightBtn().setBackgroundDrawable(
						getResources()
								.getDrawable(R.drawable.bg_my_client_button));

			}
			break;
		case 1:
			this.myCustomerContent.setVisibility(View.VISIBLE);

			getTitleTabRightBtn()
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.bg_my_client_button_check));
			getTitleTabRightBtn().setTextColor(
					getResources().getColor(R.color.text_white));

			if (currentTab == 0) {
				this.joinApplyContent.setVisibility(View.INVISIBLE);

				getTitleTabLeftBtn().setTextColor(
						this.getResources().getColor(R.color.sys_main));
				getTitleTabLeftBtn().setBackgroundDrawable(
						getResources().getDrawable(R.drawable.bg_join_apply_button));
			}

			break;
		}
		// Set last so the checks above still compare against the previous tab.
		currentTab = pos;
	}

	private int getScreenWidth() {
		DisplayMetrics dm = DisplayUtil.getDisplayMetrics(this);
		return dm.widthPixels;// 获取屏幕宽度

	}

	/**
	 * For example, on a 1920 px high screen, if dip2px gives 162 px and the status bar is 75 px,
	 * the result is 1920 - 162 - 75 = 1683.
	 */
	private int getContentHeight() {
		DisplayMetrics dm = DisplayUtil.getDisplayMetrics(this);
		int h = dm.heightPixels;// 获取屏幕高度

		// 减去标题栏高度和状态栏高度
		h = h - DisplayUtil.dip2px(this, 54.0F)
				- DisplayUtil.getStatusBarHeight(this);
		return h;
	}

	public void click(View v) {
	}

	/**
	 * 返回按钮处理
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes only ACTION_DOWN of the back key. The matching ACTION_UP and all other keys
		// fall through to super.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			ActivityListManage.getInstance().finishActivities(
					JoinApplyActivity.class);

			ActivityListManage.getInstance().finishActivities(
					MyClientActivity.class);
			ActivityListManage.getInstance().finishTopActivity();

			return true;

		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key "abc" must match the one onCreate reads, or the child state is lost on
		// recreation.
		outState.putBundle("abc", localActivityManager.saveInstanceState());
	}

	/**
	 * 导航栏事件处理
	 */
	@Override
	protected void onTitleViewClickListener(int id) {
		switch (id) {
		case TITLE_ACTION_TAB_LEFT:// 左侧标签
			// Loads the tab before showing it, so the container already holds the child view when
			// it becomes visible.
			loadTab(0);
			updateTabButtons(0);
			break;
		case TITLE_ACTION_TAB_RIGHT:// 右侧标签
			loadTab(1);
			updateTabButtons(1);
			break;
		case TITLE_ACTION_LEFT:// 返回按钮
			ActivityListManage.getInstance().finishActivities(
					JoinApplyActivity.class);

			ActivityListManage.getInstance().finishActivities(
					MyClientActivity.class);
			finish();
			break;
		case TITLE_ACTION_RIGHT:// 右侧按钮
			// Opens StriveForClientActivity on top and leaves this screen and its tabs running.
			Intent intent = new Intent(ManageCustomerActivity.this,
					StriveForClientActivity.class);
			startActivity(intent);
			break;
		}
	}
}
