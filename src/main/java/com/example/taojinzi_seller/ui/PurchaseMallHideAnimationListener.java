/*
 * When the hide animation ends, moves the activity's sku area below the bottom edge of its
 * RelativeLayout parent and hides the sku background.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.util.DisplayUtil;

class PurchaseMallHideAnimationListener implements Animation.AnimationListener {
    final PurchaseMallActivity activity;
    final int height;

    PurchaseMallHideAnimationListener(PurchaseMallActivity activity, int height) {
        this.activity = activity;
        this.height = height;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The area keeps its height, given in dp and converted to pixels. A bottom margin of minus
        // that height pushes it fully off-screen: if dpToPx returns 600, the margin is -600.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(activity, height));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, 0 - DisplayUtil.dpToPx(activity, height));
        activity.skuArea.setLayoutParams(layoutParams);
        activity.skuBackground.setVisibility(View.GONE);
        // The background is hidden first, then the finished animation is detached from it.
        activity.skuBackground.clearAnimation();
    }
}
