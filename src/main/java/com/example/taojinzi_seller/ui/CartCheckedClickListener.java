/*
 * Click handler for the check mark on one cart row. It flips that row's entry in the activity's
 * selectedStates list, then refreshes the select-all icon and redraws the list so both show the
 * new selection.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

class CartCheckedClickListener implements View.OnClickListener {

    final int position;
    final CartActivity.CartListAdapter adapter;

    CartCheckedClickListener(CartActivity.CartListAdapter adapter, int position) {
        this.position=position;
        this.adapter=adapter;
    }

    // Toggles the item's selected state between 0 and 1
    @Override
    public void onClick(View v) {
        // An entry holding any value other than 0 or 1 is left unchanged, but the icon and the
        // list still refresh.
        if (adapter.cartActivity.selectedStates.get(position) == 0) {
            adapter.cartActivity.selectedStates.set(position, 1);
        } else if(adapter.cartActivity.selectedStates.get(position) == 1){
            adapter.cartActivity.selectedStates.set(position, 0);
        }
        adapter.cartActivity.updateSelectAllIcon();
        adapter.notifyDataSetChanged();
    }
}
