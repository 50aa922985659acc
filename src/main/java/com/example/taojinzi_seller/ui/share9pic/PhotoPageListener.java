/*
 * Copies each newly selected ViewPager page position into the owning PhotoActivity's currentIndex.
 * Scroll and state callbacks keep SimpleOnPageChangeListener's empty defaults, so the field
 * changes only when a page is selected.
 */
package com.example.taojinzi_seller.ui.share9pic;

import android.support.v4.view.ViewPager;

/**
 * Keeps PhotoActivity.currentIndex on the selected page.
 */
class PhotoPageListener extends ViewPager.SimpleOnPageChangeListener {

    final PhotoActivity activity;

    PhotoPageListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
    }
}
