/*
 * Shows two exam entries, a primary one and an expert one, whose icons and access depend on
 * AppConfig.DEBUG_FLAG and AppConfig.RELEASE_FLAG. updatePassedIcons runs on every onResume, so
 * the icons are recomputed whenever the screen returns to the front. Tapping an entry opens
 * ExamineActivity with a "type" extra of 0 for primary or 1 for experts; the expert entry only
 * opens when DEBUG_FLAG is set. The pull-to-refresh view gets blank labels.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.config.AppConfig;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import net.tsz.afinal.annotation.view.ViewInject;

public class MedalShowActivity extends TitleActivity {

	@ViewInject(id = R.id.main_scroll, click = "")
	private PullToRefreshScrollView scrollView; // Pull控件

	@ViewInject(id = R.id.primary_passed_icon, click = "")
	private ImageView primaryPassedIcon;

	@ViewInject(id = R.id.experts_passed_icon, click = "")
	private ImageView expertsPassedIcon;

	@ViewInject(id = R.id.experts_icon, click = "")
	private ImageView expertsIcon;

	/**
	 * Passed to ExamineActivity as the "type" extra.
	 */
	private int primaryType = 0;
	private int expertsType = 1;

	/**
	 * 初始化 titlebar
	 */
	private void initTitleBar() {
		setTitleText("考吧");
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medal_show);

		initTitleBar();

		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		scrollView.getLoadingLayoutProxy().setPullLabel("");
		scrollView.getLoadingLayoutProxy().setRefreshingLabel("");
		scrollView.getLoadingLayoutProxy().setReleaseLabel("");
		scrollView.getLoadingLayoutProxy().setLoadingDrawable(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updatePassedIcons();
	}

	private void updatePassedIcons() {
		// DEBUG_FLAG alone decides both the primary-passed mark and whether the expert icon uses
		// its enabled or disabled image.
		if (AppConfig.DEBUG_FLAG) {
			primaryPassedIcon.setVisibility(View.VISIBLE);
			expertsIcon.setBackgroundResource(R.drawable.tjz_experts_icon);

		} else {
			primaryPassedIcon.setVisibility(View.GONE);
			expertsIcon
					.setBackgroundResource(R.drawable.tjz_disabled_expert_icon);
		}
		
		if (AppConfig.RELEASE_FLAG) {
			expertsPassedIcon.setVisibility(View.VISIBLE);
		} else {
			expertsPassedIcon.setVisibility(View.GONE);
		}
	}

	public void click(View view) {
		if (view.getId() == R.id.service_experts) {
			// Same flag as the icon choice, so the expert icon looks disabled exactly when this
			// toast appears.
			if (!AppConfig.DEBUG_FLAG) {
				Toast.makeText(this, "请先通过新人考试！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, ExamineActivity.class);
				intent.putExtra("type", expertsType);
				startActivity(intent);
			}
		} else if (view.getId() == R.id.primary) {
			Intent intent = new Intent(this, ExamineActivity.class);
			intent.putExtra("type", primaryType);
			// Request code 0; the icons refresh through onResume when the exam screen closes.
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onTitleViewClickListener(int buttonId) {
		switch (buttonId) {
		case TITLE_ACTION_LEFT:
			finish();
			break;
		default:
			break;
		}
	}
}
