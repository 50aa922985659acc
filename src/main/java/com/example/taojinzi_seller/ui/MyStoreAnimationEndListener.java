/*
 * When the share panel's hide animation ends, moves the panel fully below the bottom edge and
 * hides and clears the dimmed background behind it.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;
import android.view.animation.Animation;

import com.example.taojinzi_seller.util.DisplayUtil;

class MyStoreAnimationEndListener implements android.view.animation.Animation.AnimationListener {

    final MyStoreActivity activity;

    MyStoreAnimationEndListener(MyStoreActivity mystoreactivity) {
        super();
        activity = mystoreactivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // -1 is MATCH_PARENT for the width; the height is 202 dp converted to pixels.
        android.widget.RelativeLayout.LayoutParams lp_retail = new android.widget.RelativeLayout.LayoutParams(-1, DisplayUtil.dipToPx(activity, 202F));
        // 12 is RelativeLayout.ALIGN_PARENT_BOTTOM.
        lp_retail.addRule(12);
        // A negative bottom margin equal to the panel's height places it just below the parent's
        // bottom edge. For example, at 2 px per dp, 202 dp gives a height of 404 and a margin of
        // -404.
        lp_retail.setMargins(0, 0, 0, 0 - DisplayUtil.dipToPx(activity, 202F));
        activity.shareArea.setLayoutParams(lp_retail);
        activity.shareBackground.setVisibility(View.GONE);
        activity.shareBackground.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
