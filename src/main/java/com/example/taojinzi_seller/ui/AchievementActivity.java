/*
 * Shows the seller's monthly performance in a pull-to-refresh list. onCreate wires the list and
 * sends a first request. Pulls from either end and the title reload action call
 * requestAchievements again. The response comes back through handleResponseFor into
 * handleResponse, which fills or swaps the records list that the adapter reads from. Each row sums
 * five earnings fields into a monthly total.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.QuerykpiRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class AchievementActivity extends TitleActivity {

	PullToRefreshListView listView;
	private ListView contentListView;
	/**
	 * Backing data for AchievementAdapter, which reads this field directly in getCount and
	 * getView; handleResponse may replace the reference, and the adapter then sees the new list.
	 */
	List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	private AchievementAdapter adapter = null;
	
	@ViewInject(id = R.id.no_data_page, click = "")
	private LinearLayout noDataPage;		// 无数据时显示的内容
	
	private void initTitle() {
		setTitleText("我的业绩");
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achievement);
		initTitle();
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH lets a pull from the top or the bottom trigger the same listener; the following
		// calls blank the loading layout's labels and drawable.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		listView.getLoadingLayoutProxy().setPullLabel("");
		listView.getLoadingLayoutProxy().setRefreshingLabel("");
		listView.getLoadingLayoutProxy().setReleaseLabel("");
		listView.getLoadingLayoutProxy().setLoadingDrawable(null);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Passing true skips loadingStart, because the pull view already shows its own
				// refresh state.
				requestAchievements(true);
			}
		});
		contentListView = listView.getRefreshableView();
		registerForContextMenu(contentListView);
		loadData();
	}

	public void click(View v){
		
	}
	
	@Override
	protected void onTitleViewClickListener(int viewId) {
		switch (viewId) {
		case TITLE_ACTION_LEFT: // 返回
			this.finish();
			break;
		case TITLE_ACTION_RELOAD: // 刷新
			loadData();
			break;
		}
	}

	private void loadData() {
		requestAchievements(false);
	}

	/**
	 * isload is true for pull refreshes and false for the first load and the title reload; only
	 * the false case calls loadingStart. Both cases hand isload to the response listener.
	 */
	private void requestAchievements(boolean isload) {

		QuerykpiRequest request = new QuerykpiRequest(new AchievementResponseListener(this, isload), new AchievementErrorListener(this));
		SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		RequestParam requestParam = request.getRequestParam();
		Map<String, String> p = new HashMap<String, String>();
		// The merchant id comes from the UserInfo preferences; when it is absent, the default 0 is
		// sent as the string "0".
		p.put("mchat_id", sp.getLong("mchat_id", 0) + "");
		requestParam.setParameter(p);

		if (!isload) {
			loadingStart();
		}
		addRequest(request, true);
	}
	
	/** 供回调监听类调用 */
	static void handleResponseFor(AchievementActivity activity, CommonResponse response) {
		activity.handleResponse(response);
	}

	private void handleResponse(CommonResponse response){
		// A response without a dataset changes nothing, not even the empty-page view. Only the
		// entity list of the first dataset is used.
		if (response.getDataset() != null && response.getDataset().size() > 0) {
			List records = response.getDataset().get(0).getEntity();
			if (records == null || records.size() <= 0) {
				noDataPage.setVisibility(View.VISIBLE);
			} else {
				noDataPage.setVisibility(View.GONE);
			}
			// The adapter is created on the first non-empty result; until then, empty results only
			// show the empty page. Later results replace the list rather than append to it: an
			// empty one clears it, and a non-empty one swaps the field to the response's list.
			// Pulling at the bottom therefore reloads rather than pages.
			if (adapter == null) {
				if (records != null && records.size() > 0) {
					AchievementActivity.this.records.addAll(records);
					adapter = new AchievementAdapter(AchievementActivity.this, R.layout.listview_item_achievement);
					contentListView.setAdapter(adapter);
				}
			} else {
				if (records == null || records.size() <= 0) {
					if (AchievementActivity.this.records.size() > 0) {
						AchievementActivity.this.records.removeAll(AchievementActivity.this.records);
						adapter.notifyDataSetChanged();
					}
				} else {
					AchievementActivity.this.records = records;
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Caches a row's seven text views on the row view through setTag, so recycled rows skip
	 * findViewById.
	 */
	static class AchievementViewHolder {
        TextView monthText;
        TextView totalCommission;
        TextView profit;
        TextView commission;
        
        TextView distPriceDiff;
        TextView markingReward;
        TextView serviceReward;
    }
    
    public class AchievementAdapter extends ArrayAdapter<Object> {
        int layoutRes = 0;

        private Context context;
        public AchievementAdapter(Context context, int layoutRes) {
            super(context, layoutRes);
            this.layoutRes = layoutRes;
            this.context = context;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        /**
         * Returning false makes the ListView ask isEnabled for each row instead of treating every
         * row as enabled.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the record; rows are bound from records by index in
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is built on every call, but it is replaced by the tagged one when
            // convertView is reused.
            AchievementViewHolder holder = new AchievementViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layoutRes, null);
                holder.monthText = (TextView) convertView.findViewById(R.id.month_text);
                holder.totalCommission = (TextView) convertView.findViewById(R.id.total_commission);
                
                holder.profit = (TextView) convertView.findViewById(R.id.profit);
                holder.commission = (TextView) convertView.findViewById(R.id.commission);
                
                holder.distPriceDiff = (TextView) convertView.findViewById(R.id.dist_price_diff);
                holder.markingReward = (TextView) convertView.findViewById(R.id.marking_reward);
                holder.serviceReward = (TextView) convertView.findViewById(R.id.service_reward);
                
                convertView.setTag(holder);
            } else {
                holder = (AchievementViewHolder) convertView.getTag();
            }
            Map<String, ?> record = records.get(position);
            // The total is the sum of the five earnings fields, each passed through
            // AppUtils.toFloat. Example: profit 10.5, commission 4.5 and the other three at 0 give
            // 15.0 before formatFloat.
            float total = AppUtils.toFloat(record.get("profit"))
            		+AppUtils.toFloat(record.get("commission"))
            		+AppUtils.toFloat(record.get("dist_price_diff"))
            		+AppUtils.toFloat(record.get("marking_reward"))
            		+AppUtils.toFloat(record.get("service_reward"));
            holder.monthText.setText(AppUtils.toStringSafe(record.get("yearmonth"))+"月份业绩（￥）");
            holder.totalCommission.setText(AppUtils.formatFloat(total));
            holder.commission.setText(AppUtils.formatObject(AppUtils.toFloat(record.get("commission"))));
            holder.profit.setText(AppUtils.formatObject(AppUtils.toFloat(record.get("profit"))));
            holder.distPriceDiff.setText(AppUtils.formatObject(AppUtils.toFloat(record.get("dist_price_diff"))));
            holder.markingReward.setText(AppUtils.formatObject(AppUtils.toFloat(record.get("marking_reward"))));
            holder.serviceReward.setText(AppUtils.formatObject(AppUtils.toFloat(record.get("service_reward"))));
            
            return convertView;
        }
    }
}
