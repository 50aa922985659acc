/*
 * Button handler that just closes the dialog it is attached to; the stored activity is not read.
 */
package com.example.taojinzi_seller.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final ModifyWChatActivity activity;

    DialogDismissListener(ModifyWChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        return;
    }
}
