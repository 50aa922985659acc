/*
 * On a network failure, posts code 3 to mainHandler and then reports the error through
 * ResponseUtils.handleVolleyError.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class MainPageErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    MainPageErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Message message = new Message();
        // Code 3 shows the no-content view only if the menu has not yet been initialized.
        message.what = 3;
        activity.mainHandler.sendMessage(message);

        ResponseUtils.handleVolleyError(activity,volleyError);
    }
}
