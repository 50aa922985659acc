/*
 * Confirm button of the receipt dialog: it dismisses the dialog, then asks
 * PurchaseOrderDetailActivity to update the order to state code 3.
 */
package com.example.taojinzi_seller.ui;

import android.content.DialogInterface;

class PurchaseOrderConfirmReceiptOkListener implements android.content.DialogInterface.OnClickListener {
    final PurchaseOrderConfirmReceiptClickListener owner;

    PurchaseOrderConfirmReceiptOkListener(PurchaseOrderConfirmReceiptClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.updateOrderState(3);
    }
}
