/*
 * Handles a tap on an order row's left button by opening a yes/no dialog that confirms cancelling
 * the order. The dialog is stored on the fragment's choiceDialog field so that
 * CancelOrderSelectListener can close it later.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.widget.myDialog.MyChoiceDialog;

import java.util.Map;

class CancelOrderClickListener implements View.OnClickListener {
	final OrderListFragment.OrderListAdapter adapter;
	/**
	 * Raw map for one order row, read for order_id and order_sn once the cancel is confirmed.
	 */
	final Map order;

	CancelOrderClickListener(OrderListFragment.OrderListAdapter adapter, Map order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.choiceDialog = new MyChoiceDialog(adapter.fragment.getActivity(), "取消提醒", "订单取消以后将不可恢复，是否确定取消该订单？", "否", "是", R.style.MyDialog,
				new CancelOrderSelectListener(this));
		adapter.fragment.choiceDialog.show();
	}
	
}
