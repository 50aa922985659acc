/*
 * Moves StoreCodeActivity's share panel off screen when its slide-out animation ends, then removes
 * the dimming background. Nothing happens at start or repeat, so the panel remains in place while
 * the animation plays.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.util.DisplayUtil;

class StoreCodeSlideOutListener implements Animation.AnimationListener {
    final StoreCodeActivity activity;

    StoreCodeSlideOutListener(final StoreCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Both the height and the negated bottom margin use dpToPx(202), which pushes the panel
        // down by its own full height below the parent's bottom edge.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(this.activity, 202.0f));
        // 12 = align to the parent's bottom; the negative margin moves the panel off screen
        lp.addRule(12);
        lp.setMargins(0, 0, 0, 0 - DisplayUtil.dpToPx(this.activity, 202.0f));
        this.activity.shareArea.setLayoutParams(lp);
        // The background is removed from layout and its animation cleared only after the panel has
        // been moved.
        this.activity.shareBackground.setVisibility(View.GONE);
        this.activity.shareBackground.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
