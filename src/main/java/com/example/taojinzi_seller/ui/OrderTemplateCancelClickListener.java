/*
 * Click listener for an order row's cancel button. It builds a MyChoiceDialog asking for
 * confirmation, with no and yes buttons, stores it in the activity and shows it.
 * OrderTemplateCancelExecutor handles the choice.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.widget.myDialog.MyChoiceDialog;

import java.util.Map;

class OrderTemplateCancelClickListener implements View.OnClickListener {

    final OrderTemplateActivity.OrderAdapter adapter;

    final Map item;

    OrderTemplateCancelClickListener(OrderTemplateActivity.OrderAdapter adapter, Map item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The dialog is kept on the activity so the executor can close this same dialog through
        // activity.dialog.
        this.adapter.activity.dialog = new MyChoiceDialog(this.adapter.activity,
                "取消提醒", "订单取消以后将不可恢复，是否确定取消该订单？", "否", "是",
                R.style.MyDialog, new OrderTemplateCancelExecutor(this));
        this.adapter.activity.dialog.show();
    }
}
