/*
 * Click handler that finishes the activity it was given, closing that screen and returning to the
 * previous one on the back stack.
 */
package com.example.taojinzi_seller.ui.share9pic;

import android.app.Activity;
import android.view.View;

/**
 * Closes the image viewer it belongs to (ImagePagerActivity, PhotoActivity).
 */
class FinishClickListener implements View.OnClickListener {

    final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
