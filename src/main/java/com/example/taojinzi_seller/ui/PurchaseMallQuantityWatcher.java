/*
 * Clamps the quantity typed into amountInput to stockNum and copies the result into buyCount on
 * each edit.
 */
package com.example.taojinzi_seller.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.taojinzi_seller.util.AppUtils;

class PurchaseMallQuantityWatcher implements TextWatcher {
    final PurchaseMallActivity activity;

    PurchaseMallQuantityWatcher(PurchaseMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String value = s.toString();
        // Empty text is rewritten as "0"; setText runs this watcher again with the new text before
        // the current call continues.
        if (value.length() <= 0) {
            value = "0";
            activity.amountInput.setText(value);
        }
        // Never allow more than the available stock
        if (AppUtils.toInt(value) > activity.stockNum) {
            value = "" + activity.stockNum;
            activity.amountInput.setText(value);
        }
        activity.buyCount = AppUtils.toInt(value);
    }
}
