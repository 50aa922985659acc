/*
 * Copies one order number to the system clipboard as plain text and shows a short toast; the
 * adapter attaches it to each row's copy icon, beside the copy-text listener.
 */
package com.example.taojinzi_seller.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

class CopyOrderSnIconClickListener implements View.OnClickListener {
    final PurchaseGoodsListFragment.OrderListAdapter adapter;
    final String orderSn;

    CopyOrderSnIconClickListener(PurchaseGoodsListFragment.OrderListAdapter adapter, String orderSn) {
        this.adapter = adapter;
        this.orderSn = orderSn;
    }

    @Override
    public void onClick(View v) {
        // The context comes through the adapter's owning fragment, which must still be attached to
        // an activity.
        ClipboardManager clipManager = (ClipboardManager) adapter.fragment.getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", orderSn);
        clipManager.setPrimaryClip(clip);
        Toast.makeText(adapter.fragment.getActivity(), "订单号已经复制到剪切板！", Toast.LENGTH_SHORT).show();
    }
}
