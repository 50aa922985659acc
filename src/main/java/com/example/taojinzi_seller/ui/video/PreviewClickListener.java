/*
 * Opens the PreviewStoreWV web view on one text row's URL. Its fixed title is the same text that
 * VideoListFragment compares the category name against to choose the text list.
 */
package com.example.taojinzi_seller.ui.video;

import android.content.Intent;
import android.view.View;

import com.example.taojinzi_seller.webview.PreviewStoreWV;

final class PreviewClickListener implements View.OnClickListener {

	final VideoListFragment fragment;
	final String url;
	PreviewClickListener(VideoListFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), PreviewStoreWV.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "文字素材");
		fragment.startActivity(intent);
	}

}
