/*
 * Base callback whose three methods do nothing, so subclasses override only the events they need.
 * HttpRequest calls onStart and onFailure on its worker thread and onSuccess through its Handler;
 * error may be null.
 */
package com.example.taojinzi_seller.network;

/**
 * 请求响应回调类
 */
public class HttpCallback {

    /**
     * 接收到返回数据时回调
     * @param response      服务器返回的数据
     */
    public void onSuccess(String response) {
        ;   // do nothing here
    }

    /**
     * 异步请求发生错误时回调
     *
     * @param error         异常对象
     * @param status        错误状态码
     * @param message       错误信息
     */
    public void onFailure(Throwable error, int status, String message) {
        ;   // do nothing here
    }

    /**
     * 开始执行异步请求时回调
     */
    public void onStart() {
        ;   // do nothing here
    }
}
