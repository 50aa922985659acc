/*
 * When the share panel's show animation starts, sets the panel's layout so it sits at the parent's
 * bottom edge.
 */
package com.example.taojinzi_seller.ui;

import android.view.animation.Animation;

import com.example.taojinzi_seller.util.DisplayUtil;

class MyStoreAnimationStartListener implements android.view.animation.Animation.AnimationListener {

    final MyStoreActivity activity;

    MyStoreAnimationStartListener(MyStoreActivity mystoreactivity) {
        super();
        activity = mystoreactivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Same size and bottom alignment as in MyStoreAnimationEndListener: full width, 202 dp
        // high.
        android.widget.RelativeLayout.LayoutParams lp_retail = new android.widget.RelativeLayout.LayoutParams(-1, DisplayUtil.dipToPx(activity, 202F));
        lp_retail.addRule(12);
        // A zero margin lays the panel fully inside the bottom of the parent, undoing the hidden
        // offset of -202 dp.
        lp_retail.setMargins(0, 0, 0, 0);
        activity.shareArea.setLayoutParams(lp_retail);
    }
}
