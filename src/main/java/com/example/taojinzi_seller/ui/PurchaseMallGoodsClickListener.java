/*
 * Opens the SKU panel for a tapped goods row. It clears the previous SKU state, parses the row's
 * SKU JSON into a list of maps, and either takes the single default SKU or builds attribute
 * selectors. It then picks a price by account type and fills the panel header before showing the
 * panel.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.google.gson.Gson;

import java.util.Map;

class PurchaseMallGoodsClickListener implements View.OnClickListener {
    final PurchaseMallActivity.GoodsAdapter holder;
    final String goodsJson;
    final Map goodsMap;

    PurchaseMallGoodsClickListener(PurchaseMallActivity.GoodsAdapter holder, String goodsJson, Map goodsMap) {
        this.holder = holder;
        this.goodsJson = goodsJson;
        this.goodsMap = goodsMap;
    }

    @Override
    public void onClick(View v) {
        holder.activity.resetSkuState();
        // An empty JSON string skips SKU parsing, leaving only what resetSkuState set.
        if (goodsJson.length() > 0) {
            Gson gson = new Gson();
            holder.activity.skuList = gson.fromJson(goodsJson, new PurchaseMallGoodsTypeToken(this).getType());
            if (holder.activity.skuList.size() > 0) {
                // A plain substring search on the raw JSON: if defaultAttrText appears anywhere,
                // the goods count as having one default SKU, and the first entry's stock_num
                // becomes the stockNum that PurchaseMallQuantityWatcher caps the quantity at.
                if (goodsJson.indexOf(holder.activity.defaultAttrText) != -1) {
                    holder.activity.selectedSku = holder.activity.skuList.get(0);
                    holder.activity.stockNum = AppUtils.toInt(holder.activity.selectedSku.get("stock_num"));
                } else {
                    holder.activity.hasSkuAttrs = true;
                    holder.activity.parseSkuList();
                    holder.activity.buildSkuViews();
                }
            }
        }
        // Seller accounts see in_price and merchant accounts dist_price; for any other account
        // extraPrice is not assigned here.
        if (PreferenceUtils.getInstance().isSellerAccount()) {
            holder.activity.extraPrice = AppUtils.toFloat(goodsMap.get("in_price"));
        } else if (PreferenceUtils.getInstance().isMerchantAccount()) {
            holder.activity.extraPrice = AppUtils.toFloat(goodsMap.get("dist_price"));
        }
        holder.activity.goodsId = AppUtils.toStringSafe(goodsMap.get("goods_id"));
        holder.activity.sFinalBitmap.display(holder.activity.skuProductIcon, AppUtils.toStringSafe(goodsMap.get("goods_img")));
        holder.activity.skuTitle.setText(AppUtils.toStringSafe(goodsMap.get("goods_name")));
        holder.activity.skuProductPrice.setText("" + holder.activity.extraPrice);
        holder.activity.toggleSkuPanel(true);
    }
}
