/*
 * Opens PurchasePreviewActivity for a tapped goods row, passing its goods_id, a fixed type of "0"
 * and the three prices given by the adapter.
 */
package com.example.taojinzi_seller.ui;

import android.content.Intent;
import android.view.View;

import com.example.taojinzi_seller.util.AppUtils;

import java.util.Map;

class PurchaseMallPreviewClickListener implements View.OnClickListener {
    final PurchaseMallActivity.GoodsAdapter holder;
    final Map goodsMap;
    final String profitPrice;
    final String commissionPrice;
    final String salePrice;

    PurchaseMallPreviewClickListener(PurchaseMallActivity.GoodsAdapter holder, Map goodsMap, String profitPrice, String commissionPrice, String salePrice) {
        this.holder = holder;
        this.goodsMap = goodsMap;
        this.profitPrice = profitPrice;
        this.commissionPrice = commissionPrice;
        this.salePrice = salePrice;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(holder.activity, PurchasePreviewActivity.class);
        i.putExtra("goods_id", AppUtils.toStringSafe(goodsMap.get("goods_id")));
        // "0" is written as a string extra, so the receiving side reads it with getStringExtra.
        i.putExtra("type", "0");
        // The prices travel as the same strings given to the constructor, with no reformatting
        // here.
        i.putExtra("profit_price", profitPrice);
        i.putExtra("commission_price", commissionPrice);
        i.putExtra("sale_price", salePrice);
        holder.activity.startActivity(i);
    }
}
