/*
 * Turns the messages queued by RequestThread and HttpRequest into calls on the owner's current
 * callback, on the thread whose Looper this handler is bound to.
 */
package com.example.taojinzi_seller.network;

import android.os.Handler;
import android.os.Message;

import com.example.taojinzi_seller.util.AppUtils;

/**
 * 网络响应消息处理器
 */
class ResponseHandler extends Handler {

    /**
     * 所属的外部类
     */
    final HttpRequest owner;

    /**
     * 构造方法
     *
     * @param owner         所属的外部类
     */
    ResponseHandler(HttpRequest owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == HttpRequest.MSG_SUCCESS) {
            owner.callback.onSuccess(AppUtils.toStringSafe(msg.obj));
        } else if (msg.what == HttpRequest.MSG_FAILED) {
            // Unpacks the {error, message} array built by HttpRequest.fail; the status code comes
            // from arg1.
            Object[] failure = (Object[]) msg.obj;
            owner.callback.onFailure((Throwable) failure[0], msg.arg1, (String) failure[1]);
        } else if (msg.what == HttpRequest.MSG_START) {
            owner.callback.onStart();
        }
    }
}
