/*
 * Shows the shop data screen, with a pull-to-refresh scroll area whose indicator text is blanked
 * and buttons that open related screens. click opens the order or achievement screens, or a
 * customer list chosen by account type, and the left title action closes the screen.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.widget.myDialog.MySelectDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import net.tsz.afinal.annotation.view.ViewInject;

public class DataShowActivity extends TitleActivity {

	@ViewInject(click = "", id = R.id.total_client)
	private TextView totalClientText;
	@ViewInject(click = "", id = R.id.main_scroll)
	private PullToRefreshScrollView scrollView;
	@ViewInject(click = "", id = R.id.listview)
	private ListView listView;

	MySelectDialog selectDialog;

	private void setupTitle() {
		setTitleText("店铺数据");
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.data_center);
		this.setupTitle();

		// Allows pulling from both ends; the empty labels and null drawable hide the default
		// loading text and icon.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		scrollView.getLoadingLayoutProxy().setPullLabel("");
		scrollView.getLoadingLayoutProxy().setRefreshingLabel("");
		scrollView.getLoadingLayoutProxy().setReleaseLabel("");
		scrollView.getLoadingLayoutProxy().setLoadingDrawable(null);
	}

	public void click(View v) {
		if (v.getId() == R.id.order) {
			startActivity(new Intent(this, UserOrderActivity.class));
		} else if (v.getId() == R.id.achivement) {
			startActivity(new Intent(this, AchievementActivity.class));
		} else if (v.getId() == R.id.client) {
			// An account that is neither seller nor merchant opens nothing.
			if (PreferenceUtils.getInstance().isSellerAccount()) {
				startActivity(new Intent(this, ManageCustomerActivity.class));
			} else if (PreferenceUtils.getInstance().isMerchantAccount()) {
				startActivity(new Intent(this, MyClientForDistributionActivity.class));
			}
		}
	}

	@Override
	protected void onTitleViewClickListener(int viewId) {
		switch (viewId) {
		// Only the left title action is handled; other title ids are ignored.
		case TITLE_ACTION_LEFT:
			finish();
			break;
		}
	}

}
