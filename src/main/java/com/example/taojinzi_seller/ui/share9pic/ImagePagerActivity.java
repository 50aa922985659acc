/*
 * Shows a swipeable set of images. The intent supplies a list of URLs and a start index, and a
 * FragmentStatePagerAdapter turns each URL into a PhotoFragment inside a HackyViewPager, with a
 * text view for the page indicator. A position saved by a previous instance overrides the intent
 * index before setCurrentItem runs, so recreation keeps the current page.
 */
package com.example.taojinzi_seller.ui.share9pic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.taojinzi_seller.R;

import java.util.ArrayList;

/**
 * 查看大图的activity
 */
public class ImagePagerActivity extends FragmentActivity {

    /**
     * Bundle key that is written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_STATE_POSITION = "STATE_POSITION";
    /**图片资源对应的key*/
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    HackyViewPager pager;
    TextView indicator;
    private int currentPosition;
    private Button exitButton;

    //onCreate：新建启动时执行
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置背景布局
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        //获得默认0开始的下标；经过接收intent传递过来的值
        currentPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        /*获得要显示的图片的集合*/
        // image_urls
        final ArrayList<String> imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        //获得布局id：退出按钮
        exitButton=(Button) findViewById(R.id.photo_bt_exit);
        //按钮点击事件
        exitButton.setOnClickListener(new FinishClickListener(this));
        //获得布局id：pager
        pager = (HackyViewPager) findViewById(R.id.pager);
        //新图像是适配器：得到当前的fragmentManager 和传过来的imageUrls视图集合
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        //pager设置适配器(viewpaper)mAdapter
        pager.setAdapter(mAdapter);
        //获得布局id：indicator
        indicator = (TextView) findViewById(R.id.indicator);
        //为string.xml里面viewpager_indicator的参数赋值
        CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        // The indicator starts as page 1 of the adapter count; e.g. 5 URLs format the string with
        // 1 and 5.
        indicator.setText(text);
        // 为pager设置滑动监听事件
        pager.setOnPageChangeListener(new PageIndicatorListener(this));
        //如果是onCreate()执行再次调用
        if (savedInstanceState != null) {
            // Example: the intent index is 2 but the user was on page 4 before recreation, so page
            // 4 is shown.
            currentPosition = savedInstanceState.getInt(KEY_STATE_POSITION);
        }
        //设置当前项:第几张图片
        pager.setCurrentItem(currentPosition);
    }

    //重写onSaveInstanceState 为activity保存动态数据
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_STATE_POSITION, pager.getCurrentItem());
    }

    //写一个适配器：ImagePagerAdapter。里面有个图片集合urls
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> urls;
        //获取输入参数：FragmentManager、图片集合
        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.urls = urls;
        }
        // 获取数量
        @Override
        public int getCount() {
            // A missing URL list yields zero pages instead of a null dereference.
            return urls == null ? 0 : urls.size();
        }
        // 获取数据项
        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this only for positions below getCount, and it may
            // destroy off-screen fragments after saving their state.
            String url = urls.get(position);
            return PhotoFragment.newInstance(url);
        }
    }
}
