/*
 * Handles a pull-down by setting the current date and time as the last-updated label and reloading
 * orders from page 1.
 */
package com.example.taojinzi_seller.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	final OrderListFragment fragment;

	OrderListRefreshListener(OrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(
			PullToRefreshBase<ListView> refreshView) {
		
		String label = DateUtils.formatDateTime(fragment.getActivity().getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		//从第一页开始，并更新数据集
		fragment.loadOrders(true);
		// Clearing the end-of-data flag lets scrolling to the last item request further pages
		// again after the refreshed list arrives.
		fragment.noMoreData = false;
	}
}
