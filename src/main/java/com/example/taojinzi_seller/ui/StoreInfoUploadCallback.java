/*
 * AjaxCallBack for a store image upload in StoreInformationActivity. onStart shows the loading
 * indicator; success and failure each stop it, then either forward the returned string to
 * submitImageUrl or show a short toast with the internet_not_good message.
 */
package com.example.taojinzi_seller.ui;

import android.widget.Toast;

import com.example.taojinzi_seller.R;

import net.tsz.afinal.http.AjaxCallBack;

class StoreInfoUploadCallback extends AjaxCallBack<String> {
    final StoreInformationActivity activity;

    StoreInfoUploadCallback(final StoreInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String str) {
        handleContent(str);
    }

    public void handleContent(String str) {
        this.activity.loadingStop();
        // loadingStop runs before submitImageUrl, so any loading that submitImageUrl starts is not
        // stopped by this callback.
        this.activity.submitImageUrl(str);
    }

    @Override
    public void onStart() {
        this.activity.loadingStart();
    }

    /**
     * The error number and message are not used; the user only sees the fixed toast text.
     */
    @Override
    public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
        this.activity.loadingStop();
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.internet_not_good), Toast.LENGTH_SHORT).show();
    }
}
