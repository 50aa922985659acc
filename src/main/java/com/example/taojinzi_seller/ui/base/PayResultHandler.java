/*
 * Handler that turns messages into actions on the activity. A message with what 1 carries the raw
 * payment result string posted by PayRunnable, and its status is reported to onPayResult. A
 * message with what 2 shows msg.obj in a short toast.
 */
package com.example.taojinzi_seller.ui.base;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.taojinzi_seller.external.alipay.PayResult;

class PayResultHandler extends Handler {

    final BaseActivity activity;

    PayResultHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Only the status is read here: statuses "9000" and "8000" are passed through as
                // they are, and any other status, including null, is reported as "-1".
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 将支付结果状态码回传给Activity，其他状态统一按"-1"处理
                if (TextUtils.equals(resultStatus, "9000")) {
                    activity.onPayResult("9000");
                } else if(TextUtils.equals(resultStatus, "8000")) {
                    activity.onPayResult("8000");
                }else{
                    activity.onPayResult("-1");
                }
                break;
            }
            case 2: {
                Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }
}
