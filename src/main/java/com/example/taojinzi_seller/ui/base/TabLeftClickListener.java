/*
 * Click listener that reports a tap as TITLE_ACTION_TAB_LEFT to onTitleViewClickListener;
 * TitleActivity attaches it to the left tab button.
 */
package com.example.taojinzi_seller.ui.base;

import android.view.View;

class TabLeftClickListener implements View.OnClickListener {
    final TitleActivity activity;

    TabLeftClickListener(TitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTitleViewClickListener(TitleActivity.TITLE_ACTION_TAB_LEFT);
    }
}
