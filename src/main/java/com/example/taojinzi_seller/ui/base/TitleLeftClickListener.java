/*
 * Click listener that reports a tap on the title bar's left area as TITLE_ACTION_LEFT, which
 * TitleActivity by default answers by finishing.
 */
package com.example.taojinzi_seller.ui.base;

import android.view.View;

class TitleLeftClickListener implements View.OnClickListener {
    final TitleActivity activity;

    TitleLeftClickListener(TitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTitleViewClickListener(TitleActivity.TITLE_ACTION_LEFT);
    }
}
