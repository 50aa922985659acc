/*
 * Completes the chat login for MainActivity. On success it stores the user name and password on
 * the application object, sends code 0 to the contact handler and registers the message receivers.
 * Errors and progress reports are ignored.
 */
package com.example.taojinzi_seller.ui;

import android.os.Message;

import com.easemob.EMCallBack;
import com.example.taojinzi_seller.TJZApplication;

class MainLoginCallback implements EMCallBack {
    final MainActivity activity;
    final String username;
    final String password;

    MainLoginCallback(MainActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onSuccess() {
        // The credentials are saved only after the login succeeds, so a failed login leaves the
        // stored values untouched.
        TJZApplication.getInstance().setHXId(username);
        TJZApplication.getInstance().setPassword(password);
        Message message = new Message();
        message.what = 0;
        activity.contactHandler.sendMessage(message);
        activity.registerMessageReceivers();
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onProgress(int i, String s) {

    }
}
