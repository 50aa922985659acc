/*
 * Volley success callback for the add-to-cart request of PurchasePreviewActivity. The untyped
 * Response.Listener hands an Object that is cast to CommonResponse, so the request must produce
 * that type or onResponse throws ClassCastException. Results split three ways: OK replies go to
 * the activity, code "1" becomes a short toast, and everything else goes to the shared API
 * handling.
 */
package com.example.taojinzi_seller.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Handles the add-to-cart reply; the loading indicator stops before any result is shown.
 */
class PurchasePreviewLoadResponseListener implements Response.Listener {
    final PurchasePreviewActivity activity;

    PurchasePreviewLoadResponseListener(final PurchasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Object obj) {
        handleResponse((CommonResponse) obj);
    }

    public void handleResponse(final CommonResponse response) {
        this.activity.loadingStop();
        if (response == null || !response.isOK()) {
            // Code "1" is checked only after isOK failed, so a non-OK reply with that code shows
            // the server's responseMessage directly instead of the shared handling; a null
            // response skips this check and goes to handleApiResponse.
            if (response != null && response.getCode().equals("1")) {
                Toast.makeText(this.activity, response.responseMessage, Toast.LENGTH_SHORT).show();
            } else {
                ResponseUtils.handleApiResponse(this.activity, response);
            }
        } else {
            // Only reached when the response is non-null and isOK returns true.
            this.activity.onAddCartSuccess(response);
        }
    }
}
