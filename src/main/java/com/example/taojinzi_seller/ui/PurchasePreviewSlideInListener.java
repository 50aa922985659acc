/*
 * Brings the share panel of PurchasePreviewActivity into view as its slide-in animation starts,
 * reversing the off-screen layout set by PurchasePreviewSlideOutListener; the other callbacks are
 * empty.
 */
package com.example.taojinzi_seller.ui;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.util.DisplayUtil;

class PurchasePreviewSlideInListener implements Animation.AnimationListener {
    final PurchasePreviewActivity activity;

    PurchasePreviewSlideInListener(final PurchasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // Height is dpToPx(202), the same value the slide-out listener uses, with MATCH_PARENT
        // width and zero margins so the panel rests on the parent's bottom edge.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(this.activity, 202.0f));
        // 12 = align to the parent's bottom
        lp.addRule(12);
        lp.setMargins(0, 0, 0, 0);
        this.activity.shareArea.setLayoutParams(lp);
    }
}
