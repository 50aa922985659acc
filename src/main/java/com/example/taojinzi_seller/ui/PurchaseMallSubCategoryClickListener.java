/*
 * Applies a tap on a sub-category in the filter panel. It stores the row's cat_id as categoryId,
 * closes the panel and redraws the rows, then picks a loader by that id: -1 clears the category
 * filter, -2 loads through loadGoodsList, and any other id loads filtered goods.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.util.AppUtils;

class PurchaseMallSubCategoryClickListener implements View.OnClickListener {
    final PurchaseMallActivity.FilterItemAdapter holder;
    final int position;

    PurchaseMallSubCategoryClickListener(PurchaseMallActivity.FilterItemAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.activity.categoryId = AppUtils.toInt(holder.activity.filterList.get(position).get("cat_id"));
        holder.activity.filterText.setTextColor(holder.activity.getResources().getColor(R.color.color_third_title));
        holder.activity.filterArrowIcon.setBackgroundResource(R.drawable.arrow_down_icon);
        holder.activity.filterArea.setVisibility(View.GONE);
        holder.notifyDataSetChanged();
        // -1 keeps any chosen brand and only resets the filter label.
        if (holder.activity.categoryId == -1) {
            holder.activity.filterText.setText("筛选");
            holder.activity.loadFilteredGoods(true);
            return;
        }
        // -2 and ordinary ids both reset brandId to -1, so a category choice replaces any brand
        // choice.
        if (holder.activity.categoryId == -2) {
            holder.activity.brandId = -1;
            holder.activity.brandText.setText("品牌");
            holder.activity.filterText.setText(AppUtils.toStringSafe(holder.activity.filterList.get(position).get("cat_name")));
            // This is the mode that PurchaseMallLoadMoreListener later pages with
            // loadGoodsList(false).
            holder.activity.loadGoodsList(true);
            return;
        }
        holder.activity.brandId = -1;
        holder.activity.brandText.setText("品牌");
        holder.activity.filterText.setText(AppUtils.toStringSafe(holder.activity.filterList.get(position).get("cat_name")));
        holder.activity.loadFilteredGoods(true);
    }
}
