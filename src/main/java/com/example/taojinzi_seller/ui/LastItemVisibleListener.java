package com.example.taojinzi_seller.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Requests the next page when the last row scrolls into view.
 */
class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener{
	final GoodsListFragment fragment;
	
	LastItemVisibleListener(GoodsListFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * Called when the last item become visible during the scrolling
	 */
	@Override
	public void onLastItemVisible() {
		// This check does not prevent a second request while one is still loading.
		if(!fragment.isLoadingMore){	/**还有更多数据时才加载下一页*/
			fragment.loadGoods(false);
		}
	}
}
