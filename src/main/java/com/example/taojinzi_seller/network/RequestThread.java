/*
 * Runs a single POST off the calling thread, then reports the result through the owner's handler.
 * It is started by HttpRequest.requestAsync.
 */
package com.example.taojinzi_seller.network;

import android.os.Message;

/**
 * 异步请求线程
 */
class RequestThread extends Thread {

    /**
     * 请求地址
     */
    final String url;

    /**
     * post请求参数
     */
    final String param;

    /**
     * 所属外部类
     */
    final HttpRequest owner;

    /**
     * 构造函数
     *
     * @param owner         所属外部类
     * @param url           请求地址
     * @param param         post请求参数
     */
    RequestThread(HttpRequest owner, String url, String param) {
        this.owner = owner;
        this.url = url;
        this.param = param;
    }

    @Override
    public void run() {
        Message msg = new Message();

        // Queued before the request runs, so onStart is handled ahead of onSuccess or onFailure.
        owner.handler.sendEmptyMessage(HttpRequest.MSG_START);  // 请求开始回调

        String response = owner.post(url, param);   // 执行post请求
        // A null response means post has already queued MSG_FAILED, so nothing more is sent.
        if (response != null) {
            msg.what = HttpRequest.MSG_SUCCESS;
            msg.obj = response;
            owner.handler.sendMessage(msg);
        }                                           // 失败时post已发出MSG_FAILED
    }
}
