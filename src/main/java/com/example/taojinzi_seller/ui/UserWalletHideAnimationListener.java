/*
 * Listens to the share panel's hide animation and acts only when it ends, swapping in layout
 * params that place the panel off screen. The start and repeat callbacks do nothing.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.util.DisplayUtil;

class UserWalletHideAnimationListener implements Animation.AnimationListener {

    final UserWalletActivity activity;

    UserWalletHideAnimationListener(UserWalletActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    // Moves the share panel below the screen edge and hides the overlay
    @Override
    public void onAnimationEnd(Animation animation) {
        // The params are built anew each time: the width matches the parent and the height is
        // 221dp converted to pixels.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(activity, 221F));
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A bottom margin of minus the panel height pushes the whole panel just past the parent's
        // bottom edge. For example, at density 2, 221dp is about 442px and the margin is about
        // -442.
        lp2.setMargins(0,0,0,0-DisplayUtil.dip2px(activity, 221F));
        activity.shareArea.setLayoutParams(lp2);
        activity.settingBackgroundOverlay.setVisibility(View.GONE);
        activity.settingBackgroundOverlay.clearAnimation();
    }
}
