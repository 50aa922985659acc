/*
 * Handles a choice in the exam screen's dialog, which is cancelled first: choice 1 sets up the
 * list adapter, the title time and the timer, and any other choice finishes the activity.
 */
package com.example.taojinzi_seller.ui;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class ExamineStartExecutor extends SelectExecutor {
    final ExamineActivity activity;

    ExamineStartExecutor(ExamineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(int which) {
        activity.dialog.cancel();
        if (which == 1) {
            activity.adapter = activity.new ExamineAdapter(activity, R.layout.listview_item_examine_subject,
                    R.layout.listview_item_examine_head);
            activity.listView.setAdapter(activity.adapter);
            // Whole minutes with zero seconds, so a durationMinutes of 30 shows as "30:00".
            activity.getTitleRightText().setText(activity.durationMinutes + ":00");
            activity.timer.start();
        }
        else
            activity.finish();
    }
}
