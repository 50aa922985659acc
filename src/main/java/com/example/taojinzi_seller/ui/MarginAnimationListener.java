/*
 * Animation listener that, when an animation ends, re-lays out the activity's submit area with the
 * given top margin.
 */
package com.example.taojinzi_seller.ui;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class MarginAnimationListener implements Animation.AnimationListener {
    final CartSettingAddressActivity activity;
    final int topMargin;
    MarginAnimationListener(CartSettingAddressActivity activity, int topMargin) {
        this.activity = activity;
        this.topMargin = topMargin;
    }
    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // A view animation moves only the drawing, so it is cleared and the margin is then applied
        // to the real layout; a topMargin of 200 makes the area start 200 pixels below the
        // parent's top.
        activity.submitArea.clearAnimation();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, topMargin, 0, 0);
        activity.submitArea.setLayoutParams(layoutParams);
    }
}
