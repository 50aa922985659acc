/*
 * Click handler for the delete button on one cart row. It plays the expand animation on the
 * clicked view, then opens a delete confirmation dialog whose choice goes to
 * CartDeleteConfirmExecutor.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.entity.CartItemEntity;
import com.example.taojinzi_seller.widget.myDialog.MyChoiceDialog;

class CartDeleteClickListener implements View.OnClickListener {

    final CartItemEntity item;
    final CartActivity.CartListAdapter adapter;

    CartDeleteClickListener(CartActivity.CartListAdapter adapter, CartItemEntity item) {
        this.adapter=adapter;
        this.item=item;
    }

    @Override
    public void onClick(final View v) {
        v.startAnimation(adapter.cartActivity.expandAnimation);
        // The dialog is stored on the activity so the executor can cancel it later, and the
        // clicked view is passed along so the executor can collapse it.
        adapter.cartActivity.choiceDialog = new MyChoiceDialog(adapter.cartActivity,"删除确认", "确定要删除该条记录吗？", "取消", "删除",
                R.style.MyDialog, new CartDeleteConfirmExecutor(this,v));
        // A touch outside the dialog doesn't cancel it, so it closes only through one of its two
        // buttons.
        adapter.cartActivity.choiceDialog.setCanceledOnTouchOutside(false);
        adapter.cartActivity.choiceDialog.show();
    }
}
