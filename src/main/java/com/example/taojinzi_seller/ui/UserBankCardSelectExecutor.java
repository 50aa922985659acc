/*
 * Applies the choice from UserBankCardActivity's bank dialog: the dialog closes, the index is
 * stored on the activity, and that bank's name is shown.
 */
package com.example.taojinzi_seller.ui;

import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class UserBankCardSelectExecutor extends SelectExecutor {
    final UserBankCardActivity activity;

    UserBankCardSelectExecutor(final UserBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(final int position) {
        this.activity.bankSelectDialog.cancel();
        this.activity.selectedBankIndex = position;
        // The position indexes bankTypes directly, so it must be in range; the shown text is that
        // map's "bank_name" value.
        this.activity.selectBankName.setText(this.activity.bankTypes.get(position).get("bank_name"));
    }
}
