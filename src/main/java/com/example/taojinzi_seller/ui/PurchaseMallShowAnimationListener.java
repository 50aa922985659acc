/*
 * When the show animation starts, pins the activity's sku area to the bottom with zero margins, so
 * it sits on screen while it animates in.
 */
package com.example.taojinzi_seller.ui;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.util.DisplayUtil;

class PurchaseMallShowAnimationListener implements Animation.AnimationListener {
    final PurchaseMallActivity activity;
    final int height;

    PurchaseMallShowAnimationListener(PurchaseMallActivity activity, int height) {
        this.activity = activity;
        this.height = height;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The height is the dp value given at construction, converted to pixels as in the hide
        // listener. The shown and hidden positions therefore differ only in the bottom margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(activity, height));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, 0);
        activity.skuArea.setLayoutParams(layoutParams);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
