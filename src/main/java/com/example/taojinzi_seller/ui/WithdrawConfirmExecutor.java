/*
 * Dialog choice callback for the withdraw confirmation. It always cancels the activity's
 * choiceDialog, and for choice 1 it submits the amount and clears moneyEdit.
 */
package com.example.taojinzi_seller.ui;

import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class WithdrawConfirmExecutor extends SelectExecutor {

    final WithdrawActivity activity;

    final double amount;

    WithdrawConfirmExecutor(WithdrawActivity activity, double amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void execute(int index) {
        activity.choiceDialog.cancel();
        if (index == 1) {
            // The amount is turned into a string with double's default form, so 100 is sent as
            // "100.0".
            activity.submitWithdraw(amount+"");
            activity.moneyEdit.setText("");
        }
    }
}
