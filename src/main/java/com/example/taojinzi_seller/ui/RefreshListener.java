/*
 * On a pull-to-refresh, stamps the header's last-updated label with the current date and time,
 * reloads from page 1, and clears isLoadingMore so that reaching the end of the list can load more
 * pages again.
 */
package com.example.taojinzi_seller.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	final GoodsListFragment fragment;
	
	RefreshListener(GoodsListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(fragment.getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		fragment.loadGoods(true);
		fragment.isLoadingMore = false;
	}
}
