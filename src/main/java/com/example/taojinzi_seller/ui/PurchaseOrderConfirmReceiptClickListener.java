/*
 * Asks the user to confirm receipt before anything changes: a tap shows a dialog whose cancel
 * button only dismisses it and whose confirm button hands off to
 * PurchaseOrderConfirmReceiptOkListener.
 */
package com.example.taojinzi_seller.ui;

import android.app.AlertDialog;
import android.view.View;

class PurchaseOrderConfirmReceiptClickListener implements View.OnClickListener {
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderConfirmReceiptClickListener(PurchaseOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog alert = new AlertDialog.Builder(activity).create();
        alert.setTitle("确认收货");
        alert.setMessage("您是否确定已经收到该商品？");
        alert.setButton2("取消", new PurchaseOrderConfirmCancelListener(this));
        alert.setButton("确定", new PurchaseOrderConfirmReceiptOkListener(this));
        alert.show();
    }
}
