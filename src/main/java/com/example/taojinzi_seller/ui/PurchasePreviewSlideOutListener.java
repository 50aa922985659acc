/*
 * Parks the share panel of PurchasePreviewActivity off screen once its slide-out animation ends,
 * then removes its dimming background. Only onAnimationEnd acts, so the panel stays visible for
 * the full animation before its layout jumps below the screen.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.util.DisplayUtil;

class PurchasePreviewSlideOutListener implements Animation.AnimationListener {
    final PurchasePreviewActivity activity;

    PurchasePreviewSlideOutListener(final PurchasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Height and negative bottom margin both come from dpToPx(202), so the panel is shifted
        // down by exactly its own height and no part of it remains visible.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(this.activity, 202.0f));
        // 12 = align to the parent's bottom; the negative margin moves the panel off screen
        lp.addRule(12);
        lp.setMargins(0, 0, 0, 0 - DisplayUtil.dpToPx(this.activity, 202.0f));
        this.activity.shareArea.setLayoutParams(lp);
        // Hiding the background and clearing its animation follow the layout change; without
        // clearAnimation an attached animation could keep affecting the GONE view.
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
