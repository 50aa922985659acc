package com.example.taojinzi_seller.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the Handler's thread: message 1 hides the loading view, 2 shows it, others are ignored.
 */
class UserLoginHandler extends Handler {
    final UserLoginActivity activity;

    UserLoginHandler(final UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 1) {
            this.activity.pageLoader.hideLoading();
        } else if (msg.what == 2) {
            this.activity.pageLoader.showLoading();
        }
    }
}
