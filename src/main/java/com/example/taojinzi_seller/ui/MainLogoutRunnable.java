/*
 * Runs on the UI thread after logout: dismisses the progress dialog, stops the poll timer,
 * finishes MainActivity and opens the login screen with "canBack" set to false.
 */
package com.example.taojinzi_seller.ui;

import android.content.Intent;

class MainLogoutRunnable implements Runnable {
    final MainLogoutCallback listener;

    MainLogoutRunnable(MainLogoutCallback listener1) {
        this.listener = listener1;
    }

    @Override
    public void run() {
        listener.dialog.dismiss();
        // The null check covers the case where the poll timer was never created.
        if (listener.activity.pollTimer!=null) {
            listener.activity.pollTimer.cancel();
        }
        listener.activity.finish();
        Intent intent1 = new Intent(listener.activity,UserLoginActivity.class);
        intent1.putExtra("canBack",false);
        listener.activity.startActivity(intent1);
    }
}
