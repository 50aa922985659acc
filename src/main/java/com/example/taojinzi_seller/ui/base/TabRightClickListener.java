/*
 * Click listener that reports a tap as TITLE_ACTION_TAB_RIGHT to onTitleViewClickListener;
 * TitleActivity attaches it to the right tab button.
 */
package com.example.taojinzi_seller.ui.base;

import android.view.View;

class TabRightClickListener implements View.OnClickListener {
    final TitleActivity activity;

    TabRightClickListener(TitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTitleViewClickListener(TitleActivity.TITLE_ACTION_TAB_RIGHT);
    }
}
