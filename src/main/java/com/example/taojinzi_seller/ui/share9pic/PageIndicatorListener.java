/*
 * Page-change listener that rewrites the image pager's indicator text on each page selection.
 */
package com.example.taojinzi_seller.ui.share9pic;

import android.support.v4.view.ViewPager;

import com.example.taojinzi_seller.R;

/**
 * Shows "page/total" in the pager's indicator when a page is selected.
 */
class PageIndicatorListener extends ViewPager.SimpleOnPageChangeListener {

    final ImagePagerActivity activity;

    PageIndicatorListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, so position 2 in a pager of 5 passes 3 and 5 to the format
        // string; the count is the adapter's current one.
        activity.indicator.setText(activity.getString(R.string.viewpager_indicator,
                position + 1, activity.pager.getAdapter().getCount()));
    }
}
