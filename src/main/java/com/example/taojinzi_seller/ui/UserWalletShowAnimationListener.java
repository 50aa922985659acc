/*
 * Listens to the share panel's show animation and acts only when it starts, resetting shareArea to
 * bottom-aligned, full-width params. The other callbacks do nothing.
 */
package com.example.taojinzi_seller.ui;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.util.DisplayUtil;

class UserWalletShowAnimationListener implements Animation.AnimationListener {
    final UserWalletActivity activity;

    UserWalletShowAnimationListener(UserWalletActivity activity) {
        this.activity = activity;
    }

    // Pins the share panel to the bottom of the screen as it slides in
    @Override
    public void onAnimationStart(Animation animation) {
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(activity, 221F));
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A zero bottom margin undoes the negative margin set by the hide listener, so the panel
        // sits fully inside the parent. The 221dp height matches the one that listener uses.
        lp2.setMargins(0,0,0,0);
        activity.shareArea.setLayoutParams(lp2);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

}
