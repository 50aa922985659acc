/*
 * Click handler for one payment row in RechargeActivity's list. The row's position is fixed at
 * construction, and a click marks that row as selected on the adapter, refreshes the list, and
 * records the matching pay code on the activity.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

import java.util.Map;

class RechargeMethodClickListener implements View.OnClickListener {
    final RechargeActivity.PaymentAdapter holder;
    final int position;

    RechargeMethodClickListener(final RechargeActivity.PaymentAdapter paymentAdapter, final int position) {
        this.holder = paymentAdapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        this.holder.selectedIndex = this.position;
        this.holder.activity.paymentAdapter.notifyDataSetChanged();
        // The position indexes paymentMethods directly, so it must be in range; the element is
        // cast to Map, and a missing "pay_code" key leaves selectedPayCode null.
        this.holder.activity.selectedPayCode = (String) ((Map) this.holder.activity.paymentMethods.get(this.position)).get("pay_code");
    }
}
