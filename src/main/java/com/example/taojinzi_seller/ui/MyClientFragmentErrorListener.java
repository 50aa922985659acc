/*
 * Handles a failed member-list request by asking the fragment's handler to end the pull-refresh
 * animation, then passing the error to the shared error handler.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

class MyClientFragmentErrorListener implements Response.ErrorListener {

    final MyClientFragment fragment;

    MyClientFragmentErrorListener(MyClientFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Message msg = new Message();
        // What value 1 makes MyClientFragmentHandler complete the pull refresh.
        msg.what = 1;
        fragment.handler.sendMessage(msg);
        ResponseUtils.handleVolleyError(fragment.getActivity(), volleyerror);
    }
}
