/*
 * Toggles the fragment's selected goods row without opening anything, then redraws the list.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

class ToggleSelectClickListener implements View.OnClickListener {
    final GoodsListFragment.GoodsAdapter owner;
    final int position;

    ToggleSelectClickListener(GoodsListFragment.GoodsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // E.g. with selectedPosition 4, tapping row 4 sets -1 and tapping row 1 sets 1.
        // GoodsPreviewClickListener follows the same rule.
        if (owner.fragment.selectedPosition != position) {
            owner.fragment.selectedPosition = position;
        } else {
            owner.fragment.selectedPosition = -1;
        }
        owner.fragment.goodsAdapter.notifyDataSetChanged();
    }
}
