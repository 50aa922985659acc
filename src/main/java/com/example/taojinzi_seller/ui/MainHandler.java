/*
 * Updates MainActivity's loading overlay in response to callback codes: 1 hides all loading views,
 * and 3 shows the no-content view. Any other code is ignored.
 */
package com.example.taojinzi_seller.ui;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.loadingController.hideAll();
        } else if (msg.what == 3) {
            // Once the menu has been built, a failed request leaves the existing content on
            // screen.
            if (!activity.menuInitialized) {
                activity.loadingController.showNoContent();
            }
        }
    }
}
