/*
 * Receives the choice made in the cancel-order dialog and, for choice 1, asks the fragment to send
 * a cancel request (action type 2) for the order held by the click listener.
 */
package com.example.taojinzi_seller.ui;

import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class CancelOrderSelectListener extends SelectExecutor {
	final CancelOrderClickListener clickListener;

	CancelOrderSelectListener(CancelOrderClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void execute(int which) {
		// The dialog is closed for every choice before the choice is checked.
		clickListener.adapter.fragment.choiceDialog.cancel();
		if(which == 1){
			clickListener.adapter.fragment.handleOrderAction(2, AppUtils.toStringSafe(clickListener.order.get("order_id")), AppUtils.toStringSafe(clickListener.order.get("order_sn")));
		}
	}
	
}
