/*
 * When the show animation starts, pins the activity's share area to the bottom with zero margins,
 * so it is on screen while it animates in.
 */
package com.example.taojinzi_seller.ui;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.util.DisplayUtil;

class PurchaseMallTopShowAnimationListener implements Animation.AnimationListener {
    final PurchaseMallActivity activity;

    PurchaseMallTopShowAnimationListener(PurchaseMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Uses the same 202 dp height as the hide listener, so the two positions differ only in
        // the bottom margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(activity, 202.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, 0);
        activity.shareArea.setLayoutParams(layoutParams);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
