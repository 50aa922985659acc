/*
 * Shows income and expense records under a header that carries this month's totals. onCreate sets
 * up the adapter with one header row and sends two requests through requestMonthTotal: one for the
 * month totals and one for the first page of records. Responses arrive in
 * handleMonthTotalResponse, which either stores the totals for the header or appends records and
 * matching row markers. items and records are kept in step, so list position p above 0 shows
 * records[p-1].
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.QueryUserMonthTotalRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceActivity extends TitleActivity {

	/**
	 * Row view types; their values 0 and 1 lie inside getViewTypeCount's range of 2, as ListView
	 * requires for view recycling.
	 */
	private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
	
	PullToRefreshListView pullListView;
    private ListView listView;
    /**
     * Next page to request for the record list; requestMonthTotal advances it, and an empty page
     * response steps it back.
     */
    private int page = 1;
    /**
     * One marker per row: index 0 is the header, followed by one TYPE_ITEM for each entry in
     * records.
     */
    private List<BalanceItem> items = new ArrayList<BalanceItem>();
    private List<Map<String, ?>> records = new ArrayList<Map<String, ?>>();
    private String income = "";
    private String expenses = "";
    private BalanceAdapter adapter = null;
	
	/**
	 * Indexed by the record type 0 to 4, plus 5 and 6 for a withdrawal (type 3) with status 0 or
	 * 1.
	 */
	private static final String[] STATUS_LABELS = {"充值", "支出", "收款", "提现", "佣金收入", "提现审核中", "提现交易成功"};
	
	private void initTitle() {
		setTitleText("收支明细");
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance);
		initTitle();
		
		pullListView = (PullToRefreshListView) findViewById(R.id.listview);
		pullListView.getLoadingLayoutProxy().setReleaseLabel("放开加载下一页");
		pullListView.setOnRefreshListener(new BalanceRefreshListener(this));
		listView = pullListView.getRefreshableView();
		registerForContextMenu(listView);
		
		// The header row is added before the adapter is set, so the totals header shows even
		// before any record arrives.
		items.add(0, new BalanceItem(TYPE_HEADER));
		adapter = new BalanceAdapter(BalanceActivity.this, R.layout.listview_item_balance_detail_item, R.layout.listview_item_balance_detail_head);
		listView.setAdapter(adapter);
		// Both requests pass isLoad true, so each one calls loadingStart.
		requestMonthTotal(ApiEndpoints.QUERY_USER_INCOME_EXPENSES, true);
		requestMonthTotal(ApiEndpoints.QUERY_USER_MONTH_TOTAL, true);
	}

	public void click(View v){
		
	}
	
	@Override
	protected void onTitleViewClickListener(int viewId) {
		switch (viewId) {
		case TITLE_ACTION_LEFT: // 返回
			this.finish();
			break;
		}
	}

	/**
	 * sns selects the endpoint and what is sent. The month-total endpoint gets month, the current
	 * time in whole seconds cast to int. Any other endpoint gets the current page, which is then
	 * advanced. Example: with page 1, the request carries page=1 and page becomes 2.
	 */
	final void requestMonthTotal(String sns, boolean isLoad) {

		QueryUserMonthTotalRequest request = new QueryUserMonthTotalRequest(new BalanceResponseListener(this, isLoad, sns), new BalanceErrorListener(this, isLoad));
		SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		RequestParam requestParam = request.getRequestParam();
		Map<String, String> p = new HashMap<String, String>();
		// user_id comes from the UserInfo preferences and is sent as "0" when missing.
		p.put("user_id", sp.getLong("user_id", 0) + "");
		if(ApiEndpoints.QUERY_USER_MONTH_TOTAL.equals(sns)){
			p.put("month", ((int) (System.currentTimeMillis() / 1000)) + "");
		}else{
			p.put("page", page + "");
			page++;
		}
		requestParam.setParameter(p);
		
		requestParam.setSns(sns);
		if (isLoad) {
			loadingStart();
		}
		addRequest(request, true);
	}
	
	final void handleMonthTotalResponse(CommonResponse response, String sns, boolean isLoad){
		if(ApiEndpoints.QUERY_USER_MONTH_TOTAL.equals(sns)){
			// The month-total response carries its values in the parameter map: money becomes the
			// header income and expenses the header expenses. The adapter then redraws so the
			// header picks them up.
			Map<String, Object> po = (Map<String, Object>)response.getParameter();
			income = AppUtils.toStringSafe(po.get("money"));
			expenses = AppUtils.toStringSafe(po.get("expenses"));
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			return;
		}
		
		// Record responses append to records and add one TYPE_ITEM marker per new record, keeping
		// items one longer than records. The adapter exists from onCreate onward, so appends go
		// through the notify branch.
		if (response.getDataset() != null && response.getDataset().size() > 0) {
            List<Map<String, ?>> records = response.getDataset().get(0).getEntity();
            if (records != null && records.size() > 0) {
            	BalanceActivity.this.records.addAll(records);
            	
            	if (adapter == null) {
                	if(BalanceActivity.this.records.size() > 0){
                		items.add(0, new BalanceItem(TYPE_HEADER));
                		for(int i = 0; i < records.size(); i ++){
                			items.add(new BalanceItem(TYPE_ITEM));
                		}
                		adapter = new BalanceAdapter(BalanceActivity.this, R.layout.listview_item_balance_detail_item, R.layout.listview_item_balance_detail_head);
                    	listView.setAdapter(adapter);
                	}
                }else {
					for(int i = 0; i < records.size(); i ++){
                		items.add(new BalanceItem(TYPE_ITEM));
                	}
                	adapter.notifyDataSetChanged();
                }
            }else{
                // An empty page undoes the advance made when it was requested, so the next pull
                // asks for the same page again. Example: page 3 was sent, page became 4, and here
                // it returns to 3.
                page --;
            }
        }
	}
	
	/**
	 * Holds the header's income and outcome text views, stored on the header view with setTag.
	 */
	static class IncomeHeaderViewHolder {
        TextView income;
        TextView outcome;
        
    }
	
	/**
	 * Holds a record row's icon and text views, stored on the row view with setTag.
	 */
	static class BalanceItemViewHolder {
        ImageView icon;
        TextView name;
        TextView time;
        TextView value;
        TextView statusText;
    }
    
    public class BalanceAdapter extends ArrayAdapter<Object> {
        int itemLayoutRes = 0;
        int headLayoutRes = 0;

        private Context context;
        public BalanceAdapter(Context context, int itemLayoutRes, int headLayoutRes) {
            super(context, itemLayoutRes);
            this.itemLayoutRes = itemLayoutRes;
            this.headLayoutRes = headLayoutRes;
            this.context = context;
        }

        @Override
        public int getCount() {
        	return items.size();
        }

        @Override
        public Object getItem(int position) {
        	return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public int getViewTypeCount() {
            return 2;
        }
        
        @Override
        public int getItemViewType(int position) {
        	return items.get(position).getType();
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	// Both holders are allocated on every call; only the one matching type is filled or
        	// replaced from the recycled view's tag. That tag's holder class matches because
        	// recycling is done per view type.
        	final int type = getItemViewType(position);
            BalanceItemViewHolder booking = new BalanceItemViewHolder();
            IncomeHeaderViewHolder header = new IncomeHeaderViewHolder();
            if (convertView == null) {
            	switch(type){
            	case TYPE_HEADER:
            		convertView = LayoutInflater.from(context).inflate(headLayoutRes, null);
            		header.income = (TextView) convertView.findViewById(R.id.income);
            		header.outcome = (TextView) convertView.findViewById(R.id.outcome);
            		
                    convertView.setTag(header);
                    break;
            	case TYPE_ITEM:
            		convertView = LayoutInflater.from(context).inflate(itemLayoutRes, null);
                    booking.icon = (ImageView) convertView.findViewById(R.id.icon);
                    booking.name = (TextView) convertView.findViewById(R.id.name);
                    booking.value = (TextView) convertView.findViewById(R.id.value);
                    booking.time = (TextView) convertView.findViewById(R.id.time);
                    booking.statusText = (TextView) convertView.findViewById(R.id.status);
                    
                    convertView.setTag(booking);
                    break;
            	}
            } else {
            	switch(type){
            	case TYPE_HEADER:
            		header = (IncomeHeaderViewHolder) convertView.getTag();
                    break;
            	case TYPE_ITEM:
            		booking = (BalanceItemViewHolder) convertView.getTag();
                    break;
            	}
            }
            switch(type){
        	case TYPE_HEADER:
        		// The header reads the totals last stored by handleMonthTotalResponse and shows
        		// just the currency sign while they are still empty.
        		header.income.setText("收入："+"￥"+BalanceActivity.this.income);
        		header.outcome.setText("支出："+"￥"+BalanceActivity.this.expenses);
                break;
        	case TYPE_ITEM:
        		// 第 0 行是表头，记录从 position-1 开始
        		sFinalBitmap.display(booking.icon, AppUtils.toStringSafe(records.get(position-1).get("avatarUrl")));
                booking.name.setText(AppUtils.toStringSafe(records.get(position-1).get("memo")));
                // time holds seconds and is multiplied by 1000 into milliseconds for Date; a
                // non-numeric value makes Long.parseLong throw.
                booking.time.setText(ApiEndpoints.DATE_TIME_FORMAT.format(new Date(Long.parseLong(AppUtils.toStringSafe(records.get(position-1).get("time")))*1000)));
                booking.value.setText(AppUtils.toStringSafe(records.get(position-1).get("money")));
                int i = AppUtils.toLong(records.get(position-1).get("type")).intValue();
                int s = AppUtils.toLong(records.get(position-1).get("status")).intValue();
                // Types outside 0 to 4 leave statusText unchanged. A withdrawal is refined by its
                // status: type 3 with status 0 uses label 5 (under review) and with status 1 uses
                // label 6 (succeeded); type 3 with any other status stays at label 3.
                if(i >= 0 && i <= 4){
                	if(i==3&&s==0){i = 5;}else if(i==3&&s==1){i=6;}
                	booking.statusText.setText(STATUS_LABELS[i]);
                }
                break;
        	}
            
            return convertView;
        }
    }
    
    /**
     * Row marker that carries only the view type the adapter reports for its position.
     */
    private static class BalanceItem {
        private int type = 1;

        public BalanceItem(int type){
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
