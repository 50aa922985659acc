/*
 * Copies a goods row's link to the clipboard when its copy button is tapped, then toggles that row
 * as the selected one. The link comes from the fragment's buildGoodsUrl with the item's goods_id,
 * and a short toast confirms the copy.
 */
package com.example.taojinzi_seller.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.taojinzi_seller.util.AppUtils;

import java.util.Map;

class CopyLinkClickListener implements View.OnClickListener{
	final GoodsListFragment.GoodsAdapter adapter;
	final Map goodsMap;
	final int position;
	
	CopyLinkClickListener(GoodsListFragment.GoodsAdapter adapter, Map goodsMap, int position){
		this.adapter = adapter;
		this.goodsMap = goodsMap;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		ClipboardManager clipboardManager = (ClipboardManager) adapter.fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setPrimaryClip(ClipData.newPlainText("data", adapter.fragment.buildGoodsUrl(AppUtils.toStringSafe(goodsMap.get("goods_id")))));
		Toast.makeText(adapter.fragment.getActivity(), "商品链接已经复制到剪切板！", Toast.LENGTH_SHORT).show();
		
		// Tapping the row that is already selected sets selectedPosition to -1, which collapses
		// it; notifying the adapter makes getView redraw every row's action area to match.
		if(adapter.fragment.selectedPosition != position){
			adapter.fragment.selectedPosition = position;
		}else{
			adapter.fragment.selectedPosition = -1;
		}
		adapter.fragment.goodsAdapter.notifyDataSetChanged();
	}
	
}
