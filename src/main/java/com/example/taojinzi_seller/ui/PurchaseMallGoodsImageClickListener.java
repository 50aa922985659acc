/*
 * Prepares sharing for a tapped goods image: it copies the goods link, the clicked ImageView, the
 * image URL and the name onto the activity's share fields, then opens the share panel.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;
import android.widget.ImageView;

import com.example.taojinzi_seller.util.AppUtils;

import java.util.Map;

class PurchaseMallGoodsImageClickListener implements View.OnClickListener {
    final PurchaseMallActivity.GoodsAdapter holder;
    final Map goodsMap;
    final ImageView imageView;

    PurchaseMallGoodsImageClickListener(PurchaseMallActivity.GoodsAdapter holder, Map goodsMap, ImageView imageView) {
        this.holder = holder;
        this.goodsMap = goodsMap;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // The link is built by the activity's buildGoodsUrl from goods_id alone.
        holder.activity.shareUrl = holder.activity.buildGoodsUrl(AppUtils.toStringSafe(goodsMap.get("goods_id")));
        holder.activity.shareImage = imageView;
        holder.activity.shareImageUrl = AppUtils.toStringSafe(goodsMap.get("goods_img"));
        holder.activity.shareTitle = AppUtils.toStringSafe(goodsMap.get("goods_name"));
        holder.activity.toggleSharePanel(true);
    }
}
