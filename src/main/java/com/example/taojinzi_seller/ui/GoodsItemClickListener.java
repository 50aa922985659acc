/*
 * Prepares and opens the share sheet for one goods row. It stores the row's image view, image URL,
 * name and built link in the fragment's share fields, which the fragment's onClick reads when a
 * service button is tapped. It then slides the sheet in and toggles the row's selection.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;
import android.widget.ImageView;

import com.example.taojinzi_seller.util.AppUtils;

import java.util.Map;

class GoodsItemClickListener implements View.OnClickListener{
	final GoodsListFragment.GoodsAdapter adapter;
	final ImageView icon;
	final Map goodsMap;
	final int position;
	
	GoodsItemClickListener(GoodsListFragment.GoodsAdapter adapter, ImageView icon, Map goodsMap, int position){
		this.adapter = adapter;
		this.icon = icon;
		this.goodsMap = goodsMap;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.fragment.shareImage = icon;
		adapter.fragment.imageUrl = AppUtils.toStringSafe(goodsMap.get("goods_img"));
		adapter.fragment.shareTitle = AppUtils.toStringSafe(goodsMap.get("goods_name"));
		String url = adapter.fragment.buildGoodsUrl(AppUtils.toStringSafe(goodsMap.get("goods_id")));
		adapter.fragment.shareUrl = url;
		
		adapter.fragment.toggleShareMenu(true);
		
		// A second tap on the same row clears the selection to -1, as the copy-link listener does.
		if(adapter.fragment.selectedPosition != position){
			adapter.fragment.selectedPosition = position;
		}else{
			adapter.fragment.selectedPosition = -1;
		}
		adapter.fragment.goodsAdapter.notifyDataSetChanged();
	}
}
