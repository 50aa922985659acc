/*
 * Implements the IUiListener callbacks for PurchaseMallActivity; cancel, completion and error each
 * return without doing anything.
 */
package com.example.taojinzi_seller.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class PurchaseMallQqListener implements IUiListener {
    final PurchaseMallActivity activity;

    PurchaseMallQqListener(PurchaseMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object obj) {
    }

    @Override
    public void onError(UiError uiError) {
    }
}
