/*
 * Supplies a fixed list of pre-built page views to a ViewPager for the guide screen. Each page's
 * key object is the View itself, added to the container when it is instantiated and removed when
 * it is destroyed.
 */
package com.example.taojinzi_seller.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {
    final GuidePageActivity activity;

    GuidePagerAdapter(GuidePageActivity activity, ArrayList pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page View as its key.
        return (view == object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) pages.get(position));
        return pages.get(position);
    }

    /**
     * Every element must be a View, because instantiateItem and destroyItem cast to View.
     */
    ArrayList pages;
}
