/*
 * Click listener for one payment-method row that selects the row, redraws the list and sets the
 * activity's payCode from that row's pay_code entry in payments.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

import java.util.Map;

class PayOrderSelectClickListener implements View.OnClickListener {

    final PayOrderActivity.PaymentAdapter adapter;

    final int position;

    PayOrderSelectClickListener(PayOrderActivity.PaymentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Set before notifyDataSetChanged, so the redraw shows the new selection.
        this.adapter.selectedIndex = this.position;
        this.adapter.activity.adapter.notifyDataSetChanged();
        // This is the code that PayOrderBalanceExecutor substitutes for #payCode# in the pay URL.
        this.adapter.activity.payCode = (String) ((Map) this.adapter.activity.payments.get(this.position)).get("pay_code");
    }
}
