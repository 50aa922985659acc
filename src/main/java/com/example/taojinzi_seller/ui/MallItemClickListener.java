/*
 * Click handler for one row of the mall list. It starts PurchasePreviewActivity from the adapter's
 * activity, passing the row's associated_id and type.
 */
package com.example.taojinzi_seller.ui;

import android.content.Intent;
import android.view.View;

import java.util.Map;

/**
 * Opens the purchase preview for one mall item; both extras are cast to String, so non-string map
 * values throw.
 */
class MallItemClickListener implements View.OnClickListener {
    final MallActivity.MallAdapter owner;
    /**
     * Raw map of the row's data as received; only associated_id and type are read.
     */
    final Map goodsData;

    MallItemClickListener(MallActivity.MallAdapter adapter, Map map) {
        this.owner = adapter;
        this.goodsData = map;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.owner.activity, PurchasePreviewActivity.class);
        // The preview screen receives the item's associated_id under goods_id, not the item's own
        // id.
        intent.putExtra("goods_id", (String) this.goodsData.get("associated_id"));
        // A missing key gives a null extra rather than an error.
        intent.putExtra("type", (String) this.goodsData.get("type"));
        this.owner.activity.startActivity(intent);
    }
}
