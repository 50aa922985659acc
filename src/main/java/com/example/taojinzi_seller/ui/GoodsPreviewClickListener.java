/*
 * Opens a web-view preview of one goods row when it is tapped, then toggles which row the fragment
 * marks as selected and redraws the list. The owning fragment builds the preview URL from the
 * row's goods_id.
 */
package com.example.taojinzi_seller.ui;

import android.content.Intent;
import android.view.View;

import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.webview.PreviewStoreWV;

import java.util.Map;

class GoodsPreviewClickListener implements View.OnClickListener {
    final GoodsListFragment.GoodsAdapter owner;
    final Map goodsInfo;
    final int position;

    GoodsPreviewClickListener(GoodsListFragment.GoodsAdapter owner, Map goodsInfo, int position) {
        this.owner = owner;
        this.goodsInfo = goodsInfo;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.fragment.getActivity(), PreviewStoreWV.class);
        intent.putExtra("url", owner.fragment.buildGoodsUrl(AppUtils.toStringSafe(goodsInfo.get("goods_id"))));
        intent.putExtra("title", "商品预览");
        owner.fragment.startActivity(intent);
        // Tapping the row that is already selected clears the selection to -1; any other row
        // becomes selected. E.g. selectedPosition 2, tap row 2 gives -1; tap row 5 gives 5.
        if (owner.fragment.selectedPosition != position) {
            owner.fragment.selectedPosition = position;
        } else {
            owner.fragment.selectedPosition = -1;
        }
        // Redraws the list so each row picks up the new selectedPosition.
        owner.fragment.goodsAdapter.notifyDataSetChanged();
    }
}
