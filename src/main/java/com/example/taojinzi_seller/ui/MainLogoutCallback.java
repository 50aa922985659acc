/*
 * After the chat logout succeeds, hands the UI teardown to MainLogoutRunnable through
 * runOnUiThread, because the dialog and activity must be changed on the UI thread. Errors and
 * progress are ignored.
 */
package com.example.taojinzi_seller.ui;

import android.app.ProgressDialog;

import com.easemob.EMCallBack;

class MainLogoutCallback implements EMCallBack {
    final MainActivity activity;
    final ProgressDialog dialog;

    MainLogoutCallback(MainActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new MainLogoutRunnable(this));
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onProgress(int i, String s) {

    }
}
