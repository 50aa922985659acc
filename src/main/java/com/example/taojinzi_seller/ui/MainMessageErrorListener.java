/*
 * On a failed request, posts code 3 to mainHandler, which shows the no-content view while the menu
 * is not yet built, then reports the Volley error.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class MainMessageErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    MainMessageErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Message message = new Message();
        message.what = 3;
        activity.mainHandler.sendMessage(message);

        ResponseUtils.handleVolleyError(activity,volleyError);
    }
}
