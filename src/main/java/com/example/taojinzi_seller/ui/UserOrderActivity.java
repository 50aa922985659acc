/*
 * Shows the order list as four swipeable tabs. onCreate styles the PagerSlidingTabStrip,
 * converting dp and sp sizes to pixels with DisplayUtil. It then attaches an OrderPagerAdapter to
 * the ViewPager and binds the strip to that pager, so the strip takes its labels and tab count
 * from the adapter. The titles array sets both the tab labels and the page count.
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
import com.easemob.chatuidemo.activity.TitleActivity;
import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.util.DisplayUtil;

import net.tsz.afinal.annotation.view.ViewInject;

/****************************************
 * 功能说明: 卖家订单界面
 *******************************************/
public class UserOrderActivity extends TitleActivity {

	
	/**
	 * 标签页(头部)
	 */
	@ViewInject(id = R.id.tabs, click = "")
	private PagerSlidingTabStrip tabStrip;
	
	/**
	 * 页面容器
	 */
	@ViewInject(id = R.id.pager, click = "")
	private ViewPager viewPager;
	
	/**
	 * 标签标题
	 */
	private String[] titles = {"待付款", "待发货", "待收货", "已完成"};
	
	/**
	 * 标签页适配器
	 */
	private OrderPagerAdapter pagerAdapter;
	
	private void initTitle(){
		setTitleText("买家订单");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_order);
		initTitle();
		// 设置标签参数
		tabStrip.setShouldExpand(true);
		// 下划线颜色
		tabStrip.setUnderlineColorResource(R.color.color_grey_ccc_half);
		// 分隔线颜色
		tabStrip.setDividerColor(Color.parseColor("#ffffff"));
		// 下划线高度
		tabStrip.setUnderlineHeight(DisplayUtil.dpToPx(this, 3.0F));
		// 指示器高度
		tabStrip.setIndicatorHeight(DisplayUtil.dpToPx(this, 3.0F));
		// 标签的字体大小
		tabStrip.setTextSize(DisplayUtil.spToPx(this, 16.0F));
		// 设置标签字体颜色
		tabStrip.setTextColorResource(R.color.color_second_title);
		// 展现标签
		pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The strip reads the pager's adapter when it is bound, so setAdapter must come first.
		tabStrip.setViewPager(viewPager);
	}
	
	/**
	 * 标签页适配器
	 */
	public class OrderPagerAdapter extends FragmentPagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * 标签名称
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// The pager passes positions 0 to titles.length - 1, so titles must stay in the same
			// order as the pages.
			return titles[position];
		}

		/**
		 * 展示标签数量
		 */
		@Override
		public int getCount() {
			return titles.length;
		}

		/**
		 * 展示标签
		 */
		@Override
		public Fragment getItem(int position) {
			// Fragments receive a 1-based index: the first tab, 待付款, gets newInstance(1) and the
			// last gets 4; FragmentPagerAdapter reuses a fragment it has already created, so each
			// position is built once.
			return OrderListFragment.newInstance(position + 1);
		}
	}
	
	public void click(View v) {
		
	}

	@Override
	protected void onTitleViewClickListener(int which) {
		switch (which) {
		// The left title action just closes the screen; other actions are ignored.
		case TITLE_ACTION_LEFT:
			finish();
			break;
		default:
			break;
		}
	}
	
}
