/*
 * Training-centre screen that fetches video categories and live-broadcast info, then builds a tab
 * strip with one VideoListFragment per top-level category. Each request reports through listener
 * classes that call loadingStop or loadingFail, then onCategoriesLoaded or onLiveInfoLoaded. On
 * first use, loading waits behind a dialog chain: the welcome dialog leads via ExamStartExecutor
 * to the study dialog, whose InitConfirmExecutor sets "init_video" and starts the loads. The
 * shared dialog field holds whichever of those dialogs is current, and titles and categories must
 * stay index-aligned for the pager adapter.
 */
package com.example.taojinzi_seller.ui.video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.MedalShowActivity;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DisplayUtil;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.widget.myDialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class PagerSlidingTab extends TitleActivity {

	
	@ViewInject(id = R.id.tabs, click = "")
	private PagerSlidingTabStrip tabs;
	@ViewInject(id = R.id.pager, click = "")
	private ViewPager pager;
	@ViewInject(id = R.id.live_time, click = "")
	private TextView liveTime;
	@ViewInject(id = R.id.live_content, click = "")
	private TextView liveContent;
	@ViewInject(id = R.id.live_show, click = "")
	private RelativeLayout liveLayout;
	
	private VideoPagerAdapter adapter;
	
	/**
	 * Holds only top-level category maps after onCategoriesLoaded, in the same order as titles;
	 * the adapter reads category ids from it by tab position.
	 */
	List<Map<String, String>> categories;
	
	private String[] titles;
	private String liveUrl;
	
	private void setupTitle() {
		setTitleText("淘金学院");
		
		// The right-hand button opens MedalShowActivity and is visible only for seller accounts.
		setTitleRightBtn("考吧", null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_sliding_tab);

		setupTitle();
		
		//设置样式
		tabs.setUnderlineColorResource(R.color.color_grey_ccc_half);  
		tabs.setDividerColor(Color.parseColor("#ffffff"));
		tabs.setUnderlineHeight(DisplayUtil.dp2px(this, 3.0F));
		tabs.setIndicatorHeight(DisplayUtil.dp2px(this, 3.0F));
		tabs.setTextSize(DisplayUtil.sp2px(this, 16.0F));
		
		//first, check if it needs shown init dialog
		if(!PreferenceUtils.getInstance().isInitFlagSet("init_video")){
			showWelcomeDialog();
		}
		else{
			//load data
			loadingStart(2);
			this.loadCategories();
			this.loadLiveInfo();
		}
		
		if(PreferenceUtils.getInstance().isSellerAccount()){
			setTitleRightAreaVisible(View.VISIBLE);
		}
		else{
			setTitleRightAreaVisible(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void showWelcomeDialog() {
        // Each dialog replaces the shared dialog field, which the executors cancel before acting.
        dialog = new MyAlertDialog(this, "淘金子提示",
                "淘金小主，你知道怎么推荐朋友来开店吗？怎么更好地服务吗？来PK一下吧，考核90分，你才能有服务资格去推荐朋友来开店哦！", "知道啦",	R.style.MyDialog,
                new ExamStartExecutor(this));
        dialog.setCanceledOnTouchOutside(false);
    	dialog.show();
    }
	
	final void showStudyDialog() {
        dialog = new MyAlertDialog(this, "淘金子提示",
                "每次考核题目是随机的，考核内容，全在学习视频里，先学习吧！", "开始学习",	R.style.MyDialog,
                new InitConfirmExecutor(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
	
	/**
	 * Sends a category query with an empty parameter map; the reply arrives in
	 * CategoryResponseListener or CategoryErrorListener.
	 */
	public void loadCategories() {
        CommonRequest request = new CommonRequest(new CategoryResponseListener(this),
                 new CategoryErrorListener(this));
	    RequestParam param = request.getRequestParam();
        Map<String, String> m = new HashMap<String, String>();
        param.setParameter(m);
        param.setSns(ApiEndpoints.QUERY_VIDEO_CATEGORY);
        this.addRequest(request, true);
	}
	
	final void onCategoriesLoaded(CommonResponse result) {
	    // A missing or empty dataset leaves the pager unchanged, so on a first load no adapter is
	    // set.
	    if(result.getDataset() != null
               && result.getDataset().size() > 0){
	        //get one data at most
            BaseEntity entity = result.getDataset().get(0);
            // Unchecked cast: the first entity must hold a list of string maps.
            categories = (List<Map<String, String>>)entity.getEntity();
            List<String> temp = new ArrayList<String>();
            //get top for category firstly
            for(int i = categories.size() - 1; i >= 0; i--){
                Map<String, String> item = categories.get(i);
                // Only entries whose parent_id converts to -1 are kept as tabs.
                if(-1L == AppUtils.toLong(item.get("parent_id")).longValue()){
                    temp.add(0, AppUtils.toStringSafe(item.get("cat_name")));  
                }
                else{
                    categories.remove(item);
                }
            }
            //convert to array
            titles = temp.toArray(new String[0]);
            // A fresh adapter is built on every successful load, including reloads from the title
            // bar.
            adapter = new VideoPagerAdapter(getSupportFragmentManager());

    		pager.setAdapter(adapter);

    		tabs.setViewPager(pager);
        }
	}
	
	/**
	 * Sends the live-broadcast query with an empty parameter map; the reply arrives in
	 * LiveResponseListener or LiveErrorListener.
	 */
	public void loadLiveInfo() {
        CommonRequest request = new CommonRequest(new LiveResponseListener(this),
                 new LiveErrorListener(this));
        RequestParam param = request.getRequestParam();
        Map<String, String> m = new HashMap<String, String>();
        param.setParameter(m);
        param.setSns(ApiEndpoints.QUERY_VIDEO_LIVE);
        this.addRequest(request, true);
    }
    

    final void onLiveInfoLoaded(CommonResponse result) {
        if(result.getDataset() != null
               && result.getDataset().size() > 0){
            //get one data at most
            BaseEntity entity = result.getDataset().get(0);
            @SuppressWarnings("unchecked")
            List<Map<String, String>> infoList = (List<Map<String, String>>)entity.getEntity();
            // Only the first info map is shown.
            if (null != infoList && infoList.size() > 0) {
                Map<String, String> info = infoList.get(0);
                // start_time is taken as seconds and scaled to milliseconds for Date, so 60
                // becomes 60000.
                liveTime.setText("直播时间：" + ApiEndpoints.DATE_TIME_FORMAT.format(new Date(AppUtils.toLong(info.get("start_time")).longValue() * 1000L)));
                liveContent.setText(AppUtils.toStringSafe(info.get("tip")));
                liveUrl = AppUtils.toStringSafe(info.get("live_url"));
            }
            else {
                liveTime.setText("直播时间：敬请期待！");
                liveContent.setText("直播内容即将推出，敬请关注！");
                // liveUrl is not assigned in this branch, so it keeps any earlier value or stays
                // null.
                liveLayout.setClickable(false);
            }
        }
    }
    
    /**
     * Opens the live broadcast in MyVideoViewActivity with liveUrl as its "url" extra, then stores
     * "live_show" as false in the "UserInfo" preferences; commit writes synchronously.
     */
    public void click(View v){
        if(v.getId() == R.id.live_show) {
            Intent intent = new Intent(this, MyVideoViewActivity.class);
            intent.putExtra("url", liveUrl);
            startActivity(intent);
            //mark that shown it
            SharedPreferences.Editor editor = getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
            editor.putBoolean("live_show", false);
            editor.commit();
        }
    }
    
    @Override
	protected void onTitleViewClickListener(int position) {
		switch(position){
			case TITLE_ACTION_LEFT:{
				finish();
				break;
			}
			case TITLE_ACTION_RIGHT:{
				Intent intent = new Intent(this, MedalShowActivity.class);
				startActivity(intent);
				
				break;
			}
			// Reload repeats the onCreate load sequence for both requests.
			case TITLE_ACTION_RELOAD:{
				loadingStart(2);
				this.loadCategories();
				this.loadLiveInfo();
				
				break;
			}
		}
	}

	/**
	 * Needs titles and categories set and aligned before it is created; getCount and getItem index
	 * both by the same position.
	 */
	public class VideoPagerAdapter extends FragmentPagerAdapter {

		public VideoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its position, the category's "id" and its title.
			return VideoListFragment.newInstance(position,
			        AppUtils.toStringSafe(categories.get(position).get("id")),
			        AppUtils.toStringSafe(titles[position]));
		}

	}
	/**
	 * Shared with ExamStartExecutor and InitConfirmExecutor, which cancel it; it points to the
	 * dialog shown most recently.
	 */
	MyAlertDialog dialog;
}
