/*
 * Click handler for one client row in StriveForClientActivity; the row position is fixed at
 * construction and passed unchanged to the activity's striveForClient on each click.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

class StriveForClientClickListener implements View.OnClickListener {
    final StriveForClientActivity.ClientAdapter holder;
    final int position;

    StriveForClientClickListener(final StriveForClientActivity.ClientAdapter clientAdapter, final int position) {
        this.holder = clientAdapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        this.holder.activity.striveForClient(this.position);
    }
}
