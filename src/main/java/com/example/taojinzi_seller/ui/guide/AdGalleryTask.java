/*
 * Timer task that, while the gallery's runFlag is set, posts a message to the gallery's handler,
 * so the actual step runs on the handler's thread.
 */
package com.example.taojinzi_seller.ui.guide;

import android.os.Message;

import java.util.TimerTask;

class AdGalleryTask extends TimerTask {

    final AdGallery gallery;

    AdGalleryTask(AdGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        if(gallery.runFlag == true) {
            Message m = new Message();
            // what holds the next index and wraps to 0 after the last one, e.g. index 4 of 5 gives
            // 0.
            if(gallery.getSelectedItemPosition() < (gallery.getCount() - 1)) {
                m.what = gallery.getSelectedItemPosition() + 1;
            } else {
                m.what = 0;
            }
            gallery.handler.sendMessage(m);
        }
    }
}
