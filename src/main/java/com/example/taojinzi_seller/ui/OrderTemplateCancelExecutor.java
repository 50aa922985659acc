package com.example.taojinzi_seller.ui;

import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

/**
 * Handles the choice made in the order cancel dialog. The dialog always closes, and only when
 * which is 1 does it send action code 2 for the row held by the originating click listener.
 */
class OrderTemplateCancelExecutor extends SelectExecutor {

    /**
     * Gives access to both the adapter's activity and the clicked row's item map.
     */
    final OrderTemplateCancelClickListener listener;

    OrderTemplateCancelExecutor(OrderTemplateCancelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute(int which) {
        // The cancel comes before the check, so every choice dismisses the dialog.
        this.listener.adapter.activity.dialog.cancel();
        if (which == 1) {
            this.listener.adapter.activity.sendReminder(2,
                    com.example.taojinzi_seller.util.AppUtils.toStringSafe(this.listener.item.get("order_id")),
                    com.example.taojinzi_seller.util.AppUtils.toStringSafe(this.listener.item.get("order_sn")));
        }
    }
}
