/*
 * When the last list item becomes visible, requests the next page, unless the fragment has already
 * received an empty page.
 */
package com.example.taojinzi_seller.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderListLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener{
	final OrderListFragment fragment;

	OrderListLoadMoreListener(OrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		if(!fragment.noMoreData){
			//继续加载下一页的数据集
			fragment.loadOrders(false);
		}
	}
}
