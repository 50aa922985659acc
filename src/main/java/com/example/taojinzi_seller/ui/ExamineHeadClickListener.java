/*
 * Click handler that reaches the exam activity through the adapter's activity field and asks it to
 * submit the exam.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

class ExamineHeadClickListener implements View.OnClickListener {
    final ExamineActivity.ExamineAdapter adapter;

    ExamineHeadClickListener(ExamineActivity.ExamineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.submitExam();
    }
}
