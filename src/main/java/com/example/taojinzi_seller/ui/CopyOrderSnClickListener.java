/*
 * Copies one order number to the system clipboard as plain text and confirms with a short toast;
 * the adapter attaches it to each row's copy text.
 */
package com.example.taojinzi_seller.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

class CopyOrderSnClickListener implements View.OnClickListener {
    final PurchaseGoodsListFragment.OrderListAdapter adapter;
    final String orderSn;

    CopyOrderSnClickListener(PurchaseGoodsListFragment.OrderListAdapter adapter, String orderSn) {
        this.adapter = adapter;
        this.orderSn = orderSn;
    }

    @Override
    public void onClick(View v) {
        // The owning fragment must still be attached, because getActivity() supplies both the
        // clipboard service and the toast context.
        ClipboardManager clipManager = (ClipboardManager) adapter.fragment.getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The label argument is only the clip's description; the order number captured at
        // construction is the content.
        ClipData clip = ClipData.newPlainText("data", orderSn);
        clipManager.setPrimaryClip(clip);
        Toast.makeText(adapter.fragment.getActivity(), "订单号已经复制到剪切板！", Toast.LENGTH_SHORT).show();
    }
}
