/*
 * Runnable that runs one Alipay payment for the given order string and posts the returned result
 * string to the activity's mAliPayHandler as a message with what 1, so the result is handled on
 * that handler's thread rather than inside run.
 */
package com.example.taojinzi_seller.ui.base;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {

    final BaseActivity activity;
    final String orderInfo;

    PayRunnable(BaseActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口
        String result = alipay.pay(orderInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.mAliPayHandler.sendMessage(msg);
    }
}
