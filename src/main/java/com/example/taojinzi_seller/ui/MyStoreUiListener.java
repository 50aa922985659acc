/*
 * Listener for the store screen's tauth UI callbacks. Each of the three callbacks is empty, so
 * cancel, completion and error cause no action.
 */
package com.example.taojinzi_seller.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class MyStoreUiListener implements IUiListener {

    final MyStoreActivity activity;

    MyStoreUiListener(MyStoreActivity mystoreactivity) {
        super();
        activity = mystoreactivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError uierror) {
    }
}
