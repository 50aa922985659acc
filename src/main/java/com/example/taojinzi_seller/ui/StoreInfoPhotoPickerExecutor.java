/*
 * Acts on the choice from StoreInformationActivity's photo dialog: choice 0 opens an image picker
 * and choice 1 opens the camera, each with its own request code for the activity's result
 * handling.
 */
package com.example.taojinzi_seller.ui;

import android.content.Intent;

import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class StoreInfoPhotoPickerExecutor extends SelectExecutor {
    final StoreInformationActivity activity;

    StoreInfoPhotoPickerExecutor(final StoreInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(final int position) {
        // The dialog is cancelled before branching, so any other position just closes it without
        // starting an activity.
        this.activity.photoDialog.cancel();
        if (position == 0) {
            final Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            this.activity.startActivityForResult(intent, 0);
        } else if (position == 1) {
            final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (this.activity.isSdCardReady()) {
                // "output" asks the camera app to write the photo to this URI; it is only added
                // when isSdCardReady is true, otherwise the camera runs without a target URI.
                intent.putExtra("output", this.activity.getCameraUri());
            }
            this.activity.startActivityForResult(intent, 1);
        }
    }
}
