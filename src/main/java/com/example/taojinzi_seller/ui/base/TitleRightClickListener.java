/*
 * Click listener that reports a tap on the title bar's right area as TITLE_ACTION_RIGHT, which
 * TitleActivity ignores unless a subclass overrides it.
 */
package com.example.taojinzi_seller.ui.base;

import android.view.View;

class TitleRightClickListener implements View.OnClickListener {
    final TitleActivity activity;

    TitleRightClickListener(TitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTitleViewClickListener(TitleActivity.TITLE_ACTION_RIGHT);
    }
}
