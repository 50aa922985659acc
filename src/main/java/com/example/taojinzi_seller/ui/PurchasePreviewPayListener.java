/*
 * IUiListener for PurchasePreviewActivity whose cancel, complete and error callbacks all return
 * without acting, so any result delivered to it is dropped.
 */
package com.example.taojinzi_seller.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class PurchasePreviewPayListener implements IUiListener {
    final PurchasePreviewActivity activity;

    PurchasePreviewPayListener(final PurchasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(final Object obj) {
    }

    @Override
    public void onError(final UiError uiError) {
    }
}
