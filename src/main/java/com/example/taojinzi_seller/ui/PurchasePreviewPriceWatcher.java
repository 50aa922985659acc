/*
 * Caps the amount typed into PurchasePreviewActivity's amountText at currentStock, read as an int,
 * on each edit; unlike the mall quantity watcher it stores no count.
 */
package com.example.taojinzi_seller.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.taojinzi_seller.util.AppUtils;

class PurchasePreviewPriceWatcher implements TextWatcher {
    final PurchasePreviewActivity activity;

    PurchasePreviewPriceWatcher(PurchasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String value = s.toString();
        int stock = AppUtils.toInt(activity.currentStock);
        if (value.length() <= 0) {
            activity.amountText.setText("0");
        }
        // Never allow more than the available stock
        if (AppUtils.toInt(value) > stock) {
            activity.amountText.setText("" + stock);
        }
    }
}
