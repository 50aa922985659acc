/*
 * Volley success callback for saving an uploaded store image; it carries a code chosen at
 * construction so the activity knows which image the reply is for.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

class StoreInfoSaveResponseListener implements Response.Listener {
    final StoreInformationActivity activity;
    /**
     * Set once in the constructor and passed unchanged to applyUploadedImage; the listener does
     * not read it otherwise.
     */
    final String code;

    StoreInfoSaveResponseListener(final StoreInformationActivity activity, final String str) {
        this.activity = activity;
        this.code = str;
    }

    @Override
    public void onResponse(final Object obj) {
        handleResponse((CommonResponse) obj);
    }

    public void handleResponse(final CommonResponse response) {
        this.activity.loadingStop();
        if (response == null || !response.isOK()) {
            ResponseUtils.handleApiResponse(this.activity, response);
        } else {
            // Only non-null OK replies get here, paired with the code captured when the listener
            // was created.
            this.activity.applyUploadedImage(response, this.code);
        }
    }
}
