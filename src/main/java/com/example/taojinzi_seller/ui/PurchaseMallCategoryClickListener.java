/*
 * Handles a tap on a top-level category in the filter panel: it marks that row selected, swaps
 * filterList for that category's children and refreshes the child list.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

import com.example.taojinzi_seller.util.AppUtils;

class PurchaseMallCategoryClickListener implements View.OnClickListener {
    final PurchaseMallActivity.FilterCategoryAdapter holder;
    final int position;

    PurchaseMallCategoryClickListener(PurchaseMallActivity.FilterCategoryAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.activity.selectedCategoryIndex = position;
        holder.notifyDataSetChanged();
        // Children are looked up in categoryChildren by the row's cat_id turned into a string key.
        holder.activity.filterList = holder.activity.categoryChildren.get(AppUtils.toStringSafe(holder.activity.categoryList.get(position).get("cat_id")));
        holder.activity.filterItemAdapter.notifyDataSetChanged();
    }
}
