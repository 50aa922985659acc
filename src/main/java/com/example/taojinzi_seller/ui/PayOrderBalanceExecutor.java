/*
 * Handles the choice in the balance payment dialog; the dialog always closes. When which is 1, it
 * compares the balance with the order price. If the balance falls short, it shows an
 * insufficient-balance toast. Otherwise it opens MyWebViewActivity on ORDER_PAY_URL, with the pay
 * code, user type and order id filled into its placeholders, and finishes the payment screen.
 */
package com.example.taojinzi_seller.ui;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.webview.MyWebViewActivity;
import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class PayOrderBalanceExecutor extends SelectExecutor {

    final PayOrderActivity activity;

    /**
     * Captured when the dialog was built, so a later change in balance is not seen here.
     */
    final float balance;

    PayOrderBalanceExecutor(PayOrderActivity activity, float balance) {
        this.activity = activity;
        this.balance = balance;
    }

    @Override
    public void execute(int which) {
        this.activity.dialog.cancel();
        if (which == 1) {
            // Example: a balance of 50.0 against a price of "80" gives 50 < 80, so the toast shows
            // and no payment page opens; equal amounts go ahead.
            if (this.balance < com.example.taojinzi_seller.util.AppUtils.toFloat(this.activity.price)) {
                Toast.makeText(this.activity, "余额不足，请选择其他支付方式进行付款！", Toast.LENGTH_SHORT).show();
                return;
            }

            String urlStr = ApiEndpoints.ORDER_PAY_URL;
            Intent intent = new Intent();
            intent.setClass(this.activity, MyWebViewActivity.class);
            // Each #...# placeholder is swapped by plain String.replace, which throws on a null
            // replacement, so payCode, userType and orderId must all be set first.
            intent.putExtra("url", urlStr.replace("#payCode#", this.activity.payCode)
                    .replace("#type#", this.activity.userType).replace("#orderId#", this.activity.orderId));
            intent.putExtra("className", "OrderCompleteActivity");
            intent.putExtra("data", this.activity.orderId);
            Log.i("--pay yue--", ApiEndpoints.ORDER_PAY_URL
                    .replace("#payCode#", this.activity.payCode).replace("#orderId#", this.activity.orderId));
            this.activity.startActivity(intent);
            // Finishing drops the payment screen from the back stack, so going back from the web
            // page does not return to it.
            this.activity.finish();
        }
    }
}
