/*
 * When the hide animation ends, moves the activity's share area below the bottom edge and hides
 * the share background.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.util.DisplayUtil;

class PurchaseMallTopHideAnimationListener implements Animation.AnimationListener {
    final PurchaseMallActivity activity;

    PurchaseMallTopHideAnimationListener(PurchaseMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The height is fixed at 202 dp. A bottom margin of minus the same pixel value moves the
        // whole area off-screen: if dpToPx returns 404, the margin is -404.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(activity, 202.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, 0 - DisplayUtil.dpToPx(activity, 202.0F));
        activity.shareArea.setLayoutParams(layoutParams);
        activity.shareBackground.setVisibility(View.GONE);
        // The finished animation is detached after the background has been hidden.
        activity.shareBackground.clearAnimation();
    }
}
