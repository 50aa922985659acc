/*
 * Dialog choice callback for the cart delete confirmation. Whatever the choice, it plays the
 * collapse animation on the clicked row view and cancels the dialog stored on the activity before
 * it looks at the index.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class CartDeleteConfirmExecutor extends SelectExecutor {

    final CartDeleteClickListener deleteClickListener;

    final View v;

    CartDeleteConfirmExecutor(CartDeleteClickListener deleteClickListener,View v) {
        this.deleteClickListener=deleteClickListener;
        this.v=v;
    }

    @Override
    public void execute(int index) {
        v.startAnimation(deleteClickListener.adapter.cartActivity.collapseAnimation);
        // The dialog is read from the activity's choiceDialog field, so this cancels whichever
        // dialog was stored there last.
        deleteClickListener.adapter.cartActivity.choiceDialog.cancel();
        // Only choice 1 deletes. The item's id is passed to removeCartItem.
        if (index == 1) {
           deleteClickListener.adapter.cartActivity.removeCartItem(deleteClickListener.item.getId());
        }
    }
}
