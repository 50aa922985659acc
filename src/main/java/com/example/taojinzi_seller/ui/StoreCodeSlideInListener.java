/*
 * Brings the share panel of StoreCodeActivity back to its resting spot as the slide-in animation
 * starts, undoing the negative margin left by StoreCodeSlideOutListener; the other callbacks are
 * empty.
 */
package com.example.taojinzi_seller.ui;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.util.DisplayUtil;

class StoreCodeSlideInListener implements Animation.AnimationListener {
    final StoreCodeActivity activity;

    StoreCodeSlideInListener(final StoreCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // The 202 dp height is the same value the slide-out listener uses as the panel's negative
        // margin, so the two stay in step only while both keep this number.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(this.activity, 202.0f));
        // 12 = align to the parent's bottom
        lp.addRule(12);
        lp.setMargins(0, 0, 0, 0);
        this.activity.shareArea.setLayoutParams(lp);
    }
}
