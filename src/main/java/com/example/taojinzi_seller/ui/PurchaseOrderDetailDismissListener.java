/*
 * Dialog button listener for PurchaseOrderDetailActivity that only dismisses the dialog it belongs
 * to, taking no other action.
 */
package com.example.taojinzi_seller.ui;

import android.content.DialogInterface;

class PurchaseOrderDetailDismissListener implements android.content.DialogInterface.OnClickListener {
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderDetailDismissListener(PurchaseOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
