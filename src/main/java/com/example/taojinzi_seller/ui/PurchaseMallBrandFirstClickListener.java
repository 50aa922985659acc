/*
 * Handles a tap on the first brand in a BrandAdapter row: it records the brand id on
 * PurchaseMallActivity, updates the brand and filter labels, closes the brand panel and reloads
 * the goods list.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.util.AppUtils;

class PurchaseMallBrandFirstClickListener implements View.OnClickListener {
    final PurchaseMallActivity.BrandAdapter holder;
    final int position;

    PurchaseMallBrandFirstClickListener(PurchaseMallActivity.BrandAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Each row holds three brands; this is the first one
        holder.activity.brandId = AppUtils.toInt(holder.activity.brandList.get(position * 3).get("brand_id"));
        // A real brand replaces any category choice by restoring categoryId -1 and the default
        // filter label; a brand id of -1 only resets the brand label.
        if (holder.activity.brandId != -1) {
            holder.activity.categoryId = -1;
            holder.activity.filterText.setText("筛选");
            holder.activity.brandText.setText(AppUtils.toStringSafe(holder.activity.brandList.get(position * 3).get("brand_name")));
        } else {
            holder.activity.brandText.setText("品牌");
        }
        holder.activity.brandText.setTextColor(holder.activity.getResources().getColor(R.color.color_third_title));
        holder.activity.brandArrowIcon.setBackgroundResource(R.drawable.arrow_down_icon);
        holder.activity.brandSelectArea.setVisibility(View.GONE);
        holder.activity.loadFilteredGoods(true);
    }
}
