/*
 * Animation listener that resets the activity's submit area to a zero-margin, bottom-aligned
 * layout and clears the animation at its end.
 */
package com.example.taojinzi_seller.ui;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class ResetLayoutAnimationListener implements Animation.AnimationListener {
    final CartSettingAddressActivity activity;

    ResetLayoutAnimationListener(CartSettingAddressActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        // The reset happens at the start, so the animation plays from the zero-margin layout,
        // replacing any top margin set earlier, such as one set by MarginAnimationListener.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, 0);
        activity.submitArea.setLayoutParams(layoutParams);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.submitArea.clearAnimation();
    }
}
