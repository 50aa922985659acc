/*
 * Handles a choice in the exam screen's dialog: the dialog is cancelled every time, and any choice
 * but 1 cancels the activity's timer and finishes the activity.
 */
package com.example.taojinzi_seller.ui;

import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class ExamineCancelExecutor extends SelectExecutor {
    final ExamineActivity activity;

    ExamineCancelExecutor(ExamineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(int which) {
        activity.dialog.cancel();
        if (which != 1) {
            activity.timer.cancel();
            activity.finish();
        }
    }
}
