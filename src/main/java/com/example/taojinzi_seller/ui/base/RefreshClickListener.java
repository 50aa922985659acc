/*
 * Click listener that reports a tap as TITLE_ACTION_RELOAD to onTitleViewClickListener;
 * TitleActivity attaches it to the refresh icon.
 */
package com.example.taojinzi_seller.ui.base;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final TitleActivity activity;

    RefreshClickListener(TitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTitleViewClickListener(TitleActivity.TITLE_ACTION_RELOAD);
    }
}
