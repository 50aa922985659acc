/*
 * Opens a dialog listing the order's shipping traces when the shipping row is clicked, or shows a
 * short toast when there are none.
 */
package com.example.taojinzi_seller.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;

class ShippingInfoClickListener implements android.view.View.OnClickListener {

    final OrderDetailActivity activity;

    ShippingInfoClickListener(OrderDetailActivity orderdetailactivity) {
        super();
        activity = orderdetailactivity;
    }

    @Override
    public void onClick(View view) {
		// Null and empty trace lists both lead to the toast instead of an empty dialog.
		if (null != activity.shippingTraces && activity.shippingTraces.size() > 0) {
			AlertDialog alert = new AlertDialog.Builder(activity).create();
			// The title is the shipping text with its "配送方式：" prefix removed.
			alert.setTitle(activity.shippingName.getText().toString().replace("配送方式：", ""));
			// The negative-side button closes the dialog through ShippingDialogDismissListener.
			alert.setButton2("关闭", new ShippingDialogDismissListener(this));
			ListView listView = new ListView(activity);
			listView.setDivider(null);
			// A new adapter is built and stored on the activity on every click, replacing any
			// earlier one.
			activity.shippingAdapter = activity.new ShippingAdapter(activity, R.layout.listview_item_shipping_context);
			listView.setAdapter(activity.shippingAdapter);
			alert.setView(listView);
			alert.show();
		} else {
			Toast.makeText(activity, "暂无物流信息！", Toast.LENGTH_SHORT).show();
		}
    }
}
