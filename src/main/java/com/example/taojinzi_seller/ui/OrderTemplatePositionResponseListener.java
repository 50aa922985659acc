/*
 * Volley success listener for a per-row request on the order list. It first posts message 1 so the
 * handler hides the loading state. A null or non-OK response then goes to the shared API-response
 * handler. Any other response is passed, with the row position, to handleReminderResult.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.example.taojinzi_seller.api.response.CommonResponse;

class OrderTemplatePositionResponseListener implements com.android.volley.Response.Listener {

    final OrderTemplateActivity activity;

    /**
     * Fixed at construction, so the result is tied to the row that started the request.
     */
    final int position;

    OrderTemplatePositionResponseListener(OrderTemplateActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(Object response) {
        handleTemplateResponse((CommonResponse) response);
    }

    public void handleTemplateResponse(CommonResponse response) {
        Message msg = new Message();
        msg.what = 1;
        // Posted before the checks, so loading is hidden on failure too.
        this.activity.handler.sendMessage(msg);

        if (response == null || !response.isOK()) {
            com.example.taojinzi_seller.util.ResponseUtils.handleApiResponse(this.activity, response);
            return;
        }

        this.activity.handleReminderResult(response, this.position);
    }
}
