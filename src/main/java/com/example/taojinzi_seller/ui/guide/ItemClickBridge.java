/*
 * Forwards gallery item clicks to the popup's handler field, read at click time, and drops the
 * click when that field is null.
 */
package com.example.taojinzi_seller.ui.guide;

import android.view.View;
import android.widget.AdapterView;

class ItemClickBridge implements AdapterView.OnItemClickListener {

    final AdGalleryPopup popup;

    ItemClickBridge(AdGalleryPopup adGalleryPopup) {
        popup = adGalleryPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (popup.handler != null)
            popup.handler.onItemClick(arg0, arg1, arg2, arg3);
    }
}
