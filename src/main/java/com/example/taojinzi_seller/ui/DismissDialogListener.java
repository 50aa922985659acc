/*
 * Dialog button handler that only dismisses the dialog it is attached to; the stored activity
 * plays no part in the click.
 */
package com.example.taojinzi_seller.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CartSettingAddressActivity activity;

    DismissDialogListener(CartSettingAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
