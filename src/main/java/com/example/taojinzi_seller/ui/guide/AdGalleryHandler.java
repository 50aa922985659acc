/*
 * Advances an AdGallery one step for each message it handles by simulating a right D-pad key
 * press, and never reads the message's contents.
 */
package com.example.taojinzi_seller.ui.guide;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class AdGalleryHandler extends Handler {

    final AdGallery gallery;

    AdGalleryHandler(AdGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        // At the last item it jumps to the middle item (count/2) and steps left from there instead
        // of right.
        if(gallery.getSelectedItemPosition() >= gallery.getCount() - 1) {
        gallery.setSelection(gallery.getCount()/2, true);
        gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
        gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }

    }
}
