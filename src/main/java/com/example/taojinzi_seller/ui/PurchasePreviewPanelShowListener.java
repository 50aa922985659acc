/*
 * Puts the SKU panel of PurchasePreviewActivity back in place as its show animation starts, by
 * resetting the layout that PurchasePreviewPanelHideListener left with a negative bottom margin;
 * the end and repeat callbacks do nothing.
 */
package com.example.taojinzi_seller.ui;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.util.DisplayUtil;

class PurchasePreviewPanelShowListener implements Animation.AnimationListener {
    final PurchasePreviewActivity activity;

    PurchasePreviewPanelShowListener(final PurchasePreviewActivity activity) {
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
        // Done at animation start rather than end so the panel is already at its final
        // bottom-aligned spot while the animation plays; the 350 dp height matches the hide
        // listener's.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(this.activity, 350.0f));
        // 12 = align to the parent's bottom
        lp.addRule(12);
        lp.setMargins(0, 0, 0, 0);
        this.activity.skuArea.setLayoutParams(lp);
    }
}
