package com.example.taojinzi_seller.ui;

import android.widget.ListView;

import com.example.taojinzi_seller.config.ApiEndpoints;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BalanceRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final BalanceActivity activity;

    BalanceRefreshListener(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both are requested together in refresh mode, one for income and expenses and one
        // for the month totals.
        activity.requestMonthTotal(ApiEndpoints.QUERY_USER_INCOME_EXPENSES,true);
        activity.requestMonthTotal(ApiEndpoints.QUERY_USER_MONTH_TOTAL,true);
    }
}
