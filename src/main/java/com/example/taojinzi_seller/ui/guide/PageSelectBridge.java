/*
 * Checks the marker radio button at the selected position, so the dots follow the gallery's
 * current page.
 */
package com.example.taojinzi_seller.ui.guide;

class PageSelectBridge implements AdGalleryPopup.PageSelectListener {

    final AdGalleryPopup popup;

    PageSelectBridge(AdGalleryPopup adGalleryPopup) {
        popup = adGalleryPopup;
    }

    @Override
    public void onPageSelected(int position) {

        if(popup.markGroup != null) popup.markGroup.check(popup.markGroup.getChildAt(position).getId());
    }
}
