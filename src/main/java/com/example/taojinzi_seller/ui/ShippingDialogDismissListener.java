/*
 * Close-button handler for the shipping trace dialog that only dismisses the dialog; the stored
 * click listener is not read.
 */
package com.example.taojinzi_seller.ui;

import android.content.DialogInterface;

class ShippingDialogDismissListener implements android.content.DialogInterface.OnClickListener {

    final ShippingInfoClickListener clickListener;

    ShippingDialogDismissListener(ShippingInfoClickListener shippinginfoclicklistener) {
        super();
        clickListener = shippinginfoclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        return;
    }
}
