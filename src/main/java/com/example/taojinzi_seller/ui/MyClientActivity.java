/*
 * Shows three tabbed pages of client lists. A PagerSlidingTabStrip is bound to a ViewPager, whose
 * adapter builds one MyClientFragment per tab position. The page count and the tab labels both
 * come from tabTitles.
 */
package com.example.taojinzi_seller.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.util.DisplayUtil;

public class MyClientActivity extends BaseActivity {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private ClientPagerAdapter pagerAdapter;
	private String[] tabTitles = new String[] { "店主", "分销", "客户" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_client);

		// Initialize PagerSlidingTabStrip
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// Tabs stretch to fill the strip width; the underline and the indicator are both 3 dp
		// tall.
		tabStrip.setShouldExpand(true);
		tabStrip.setUnderlineColorResource(R.color.color_grey_ccc_half);
		tabStrip.setDividerColor(Color.parseColor("#ffffff"));
		tabStrip.setUnderlineHeight(DisplayUtil.dip2px(this, 3));
		tabStrip.setIndicatorHeight(DisplayUtil.dip2px(this, 3));
		tabStrip.setTextSize(DisplayUtil.sp2px(this, 16));

		// Initialize ViewPager
		pager = (ViewPager) findViewById(R.id.pager);
		// The adapter must be set before setViewPager, because the tab strip reads its titles and
		// count from the pager's adapter.
		pagerAdapter = new ClientPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);

		// Bind the tabs to the ViewPager
		tabStrip.setViewPager(pager);
	}

	/**
	 * The back button closes the screen; other views do nothing.
	 */
	public void click(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.pre:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Maps each position to a tab title and a fresh MyClientFragment for that position, so
	 * tabTitles fixes both the order and the number of pages.
	 */
	public class ClientPagerAdapter extends FragmentPagerAdapter {
		public ClientPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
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
			return MyClientFragment.newInstance(position);
		}
	}

}
