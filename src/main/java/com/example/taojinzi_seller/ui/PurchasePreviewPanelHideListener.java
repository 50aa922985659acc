/*
 * Finishes hiding the SKU panel of PurchasePreviewActivity once its hide animation ends. The panel
 * is left laid out but moved below the screen, and its dimming background is removed;
 * PurchasePreviewPanelShowListener undoes the layout part when the panel is shown again.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.util.DisplayUtil;

class PurchasePreviewPanelHideListener implements Animation.AnimationListener {
    final PurchasePreviewActivity activity;

    PurchasePreviewPanelHideListener(final PurchasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // -1 is MATCH_PARENT for the width; the same dpToPx(350) value is used for the height and,
        // negated, for the bottom margin, so the whole panel ends up exactly below the parent's
        // bottom edge.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(this.activity, 350.0f));
        // 12 = align to the parent's bottom; the negative margin moves the panel off screen
        lp.addRule(12);
        lp.setMargins(0, 0, 0, 0 - DisplayUtil.dpToPx(this.activity, 350.0f));
        this.activity.skuArea.setLayoutParams(lp);
        // GONE removes the background from layout, and clearAnimation drops any animation still
        // attached so it cannot keep drawing it.
        this.activity.skuBackground.setVisibility(View.GONE);
        this.activity.skuBackground.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
