/*
 * Cancel button of the receipt confirmation dialog: it only dismisses the dialog, so the order
 * state is left unchanged.
 */
package com.example.taojinzi_seller.ui;

import android.content.DialogInterface;

class PurchaseOrderConfirmCancelListener implements android.content.DialogInterface.OnClickListener {
    final PurchaseOrderConfirmReceiptClickListener owner;

    PurchaseOrderConfirmCancelListener(PurchaseOrderConfirmReceiptClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
