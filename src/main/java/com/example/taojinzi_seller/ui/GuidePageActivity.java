/*
 * Shows a three-page swipe introduction and then opens MainActivity, either from the enter button
 * or when the user drags past the last page. The pager listener tracks scroll states to tell that
 * drag apart from a normal swipe onto the last page. The back key needs two presses within two
 * seconds to exit the app.
 */
package com.example.taojinzi_seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.ui.base.BaseActivity;
import com.example.taojinzi_seller.util.ActivityListManage;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class GuidePageActivity extends BaseActivity { 
	/** 
	* viewpager关联即引导页面 
	*/ 	
	@ViewInject(click = "", id = R.id.tabpager)
	private ViewPager viewPager; 
	
	/**
	 * False while a drag is in progress without having settled onto a page; read when the pager
	 * goes idle.
	 */
	boolean settled = true;
	private long lastBackTime = 0;
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.guide_page); 
		// 监听页面切换 
		viewPager.setOnPageChangeListener(new PageChangeListener()); 
		LayoutInflater inflater = LayoutInflater.from(this); 
		// 使用LayoutInflater获得引导页面的子View 
		View view1 = inflater.inflate(R.layout.guide_page_one, null); 
		View view2 = inflater.inflate(R.layout.guide_page_two, null); 
		View view3 = inflater.inflate(R.layout.guide_page_three, null); 
		// 保存View的集合 
		ArrayList<View> guideViews= new ArrayList<View>(); 
		// 然后view添加到ArrayList中 
		guideViews.add(view1); 
		guideViews.add(view2); 
		guideViews.add(view3); 
		GuidePagerAdapter adapter = new GuidePagerAdapter(this, guideViews); 
		viewPager.setAdapter(adapter); 
	} 
	
	public void click(View v) {
		switch(v.getId()) {
		case R.id.enter_button:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		}
	}
	
	/**
	 * 返回键退出APP
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first back press shows a hint and records the time; a second press within 2000
			// ms exits through ActivityListManage. Back key-down events are always consumed here.
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出淘金子掌柜", Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			} else {
				ActivityListManage.getInstance().exitApp();
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
	
	public class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			switch(state) {
			case ViewPager.SCROLL_STATE_IDLE:
				// A normal swipe passes through SETTLING, which sets settled back to true, so only
				// a drag on the last page that can't move further ends idle with settled false and
				// opens MainActivity.
				if(viewPager.getCurrentItem() ==  viewPager.getAdapter().getCount() - 1 && !settled) {
					startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
					finish();
				}
				settled = true;
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				settled = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				settled = true;
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {}
	}
}
