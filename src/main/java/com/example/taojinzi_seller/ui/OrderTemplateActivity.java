/*
 * Shows a paged, pull-to-refresh list of orders for one order status taken from the launching
 * intent, and lets rows cancel an order or send a shipping reminder. loadOrders builds the list
 * request and advances the shared page counter. handleOrderList takes the returned rows and a
 * refresh flag, then either replaces or appends to items, which OrderAdapter reads directly.
 * sendReminder and handleReminderResult carry the per-row actions, and a successful cancel reloads
 * from page one. The status value steers the request filter, the action codes and how every row's
 * buttons and cost are drawn.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.BaseActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.LoadingIndicator;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.widget.myDialog.MyChoiceDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class OrderTemplateActivity extends BaseActivity {

	@ViewInject(id=R.id.loading_page,click="")
	private LinearLayout loadingPage;
	@ViewInject(id=R.id.loading_icon,click="")
	private ImageView loadingIcon;
	@ViewInject(id=R.id.refresh,click="")
	private LinearLayout refreshLayout;
	@ViewInject(id=R.id.loading,click="")
	private LinearLayout loadingLayout;
	@ViewInject(id=R.id.no_data_page,click="")
	private LinearLayout noDataPage;
	
	private ListView listView;
	
	PullToRefreshListView pullToRefreshListView;
	/**
	 * Next page number to request: loadOrders sends the current value and then increments it, and
	 * handleOrderList steps it back when a load-more page is empty. Example: the first load sends
	 * 1 and page becomes 2, and the next sends 2 and page becomes 3. If that page comes back
	 * empty, page returns to 2, so the next attempt asks for page 2 again.
	 */
	private int page = 1;
	/**
	 * Order status filter, 0 unless the intent supplies "orderStatus". It is sent as the "status"
	 * parameter and also picks the row branch in getView and the action code in getSnsCode.
	 */
	int orderStatus = 0;
	private static final int MODE_DEFAULT = 0;
	private static final int MODE_REFRESH = 1;
	private static final int MODE_LOAD_MORE = 2;
	
	/**
	 * Set to true once a load-more request returns no rows.
	 */
	boolean reachedEnd = false;

	
	Handler handler = new OrderTemplateHandler(this);
	
	@SuppressLint("NewApi") @Override
	@TargetApi(11)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_template);
		
		loadingStateManager = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		pullToRefreshListView.setOnRefreshListener(new OrderTemplateRefreshListener(this));
		pullToRefreshListView.setOnLastItemVisibleListener(new OrderTemplateLastItemListener(this));
		
		listView = pullToRefreshListView.getRefreshableView();
		registerForContextMenu(listView);
		
		// Bundle.getInt returns 0 when the key is absent, so an extras bundle without
		// "orderStatus" also leaves the status at 0.
		if (getIntent().getExtras() != null) {
			orderStatus = getIntent().getExtras().getInt("orderStatus");
		}
		
		loadingStateManager.showLoading();
		// The first load is a non-refresh load. With page still at 1 it fetches page 1 and appends
		// to the empty items list, and the adapter is created on the first non-empty result.
		loadOrders(false);
	}
	
	LoadingIndicator loadingStateManager;
	MyChoiceDialog dialog;
	
	public void refresh() {
		loadOrders(true);
	}
	
	
	/**
	 * Backing list for OrderAdapter, read through this outer field on every call. Replacing the
	 * reference in handleOrderList is therefore seen by the adapter after notifyDataSetChanged.
	 */
	private List<Map<String, ?>> items = new ArrayList<Map<String, ?>>();
	private OrderAdapter adapter = null;
	static class OrderViewHolder {
		TextView orderTime;
		
		LinearLayout itemArea;
		
		TextView realCost;
		
		TextView totalAmount;
		Button rightButton;
		Button leftButton;
		TextView completeText;
		
		ImageView productIcon;
		TextView productName;
		TextView productPrice;
		TextView productAmount;
		TextView illustration;
	}
	
	@SuppressLint("SimpleDateFormat")
	public class OrderAdapter extends ArrayAdapter<Object> {
		
		final OrderTemplateActivity activity = OrderTemplateActivity.this;
		int layoutRes = 0;
		private Context context;

		public OrderAdapter(Context context, int rowLayout) {
			super(context, rowLayout);
			this.layoutRes = rowLayout;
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

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A fresh holder is built on every call but is only kept when a new row is inflated;
			// for a recycled row it is replaced by the tagged one.
			OrderViewHolder holder = new OrderViewHolder();
			
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(layoutRes, null);
				
				holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
				holder.totalAmount = (TextView) convertView.findViewById(R.id.total_amount);
				holder.rightButton = (Button) convertView.findViewById(R.id.button_r);
				holder.leftButton = (Button) convertView.findViewById(R.id.button_l);
				holder.completeText = (TextView) convertView.findViewById(R.id.order_complete_text);
				holder.realCost = (TextView) convertView.findViewById(R.id.real_cost);

				holder.productName = (TextView) convertView.findViewById(R.id.product_name);
				holder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
				holder.productAmount = (TextView) convertView.findViewById(R.id.product_amount);
				holder.illustration = (TextView) convertView.findViewById(R.id.order_illustration);

				holder.productIcon = (ImageView) convertView.findViewById(R.id.product_icon);
				
				holder.itemArea = (LinearLayout) convertView.findViewById(R.id.order_item_area);

				convertView.setTag(holder);
			} else {
				
				holder = (OrderViewHolder) convertView.getTag();
				
			}
				Map<String, Object> item = (Map<String, Object>) items.get(position);
				Gson gson = new Gson();
				
				// order_goods holds a JSON array of string maps. Only its first entry is drawn
				// below, and a null or empty result leaves the product views untouched.
				Type type = new TypeToken<List<Map<String, String>>>(){}.getType();
				List<Map<String, String>> list = gson.fromJson(AppUtils.toStringSafe(item.get("order_goods")), type);

				// gmt_created is in seconds and is scaled to milliseconds for Date, so 1500
				// becomes 1,500,000 ms. A non-numeric value makes Long.parseLong throw
				// NumberFormatException.
				holder.orderTime.setText(ApiEndpoints.DATE_FORMAT.format(new Date(Long.parseLong(AppUtils.toStringSafe(item.get("gmt_created")))*1000)));
				holder.totalAmount.setText("共 " + AppUtils.toStringSafe(item.get("order_goods_number")) + " 件商品");
				
				// Status 1 shows a cost of ¥0 whatever pay_amount holds.
				if (orderStatus == 1) {
					holder.realCost.setText("￥0");
				} else {
					holder.realCost.setText("￥" + AppUtils.toStringSafe(item.get("pay_amount")));
				}
				// Buttons by status: 4 hides both buttons and shows the completion text, 1 shows
				// only the left cancel button, and 2 shows only the right reminder button. Any
				// other value hides both buttons and shows "已发货". All rows read the same
				// orderStatus, so every row takes the same branch.
				if (orderStatus == 4) {
					holder.rightButton.setVisibility(View.GONE);
					holder.leftButton.setVisibility(View.GONE);
					holder.completeText.setVisibility(View.VISIBLE);
				} else {
					
					if (orderStatus != 1) {
						holder.leftButton.setVisibility(View.GONE);
						
					} else {
						holder.leftButton.setText("取消订单");
						holder.leftButton.setOnClickListener(new OrderTemplateCancelClickListener(this, item));
						
					}
					
					if (orderStatus == 1) {
						holder.rightButton.setVisibility(View.GONE);
					} else if (orderStatus == 2) {
						holder.rightButton.setText("提醒发货");
					} else {
						holder.completeText.setVisibility(View.VISIBLE);
						holder.completeText.setText("已发货");
						holder.rightButton.setVisibility(View.GONE);
					}
					
					// The action listener is attached even when the right button is hidden.
					holder.rightButton.setOnClickListener(new OrderTemplateActionClickListener(this, item));
				}
				holder.itemArea.setOnClickListener(new OrderTemplateDetailClickListener(this, item));
				if (list != null && list.size() > 0) {
					Map<String, String> item2 = list.get(0);
					sFinalBitmap.display(holder.productIcon, item2.get("goods_img"));
					holder.productName.setText(item2.get("goods_name"));
					holder.productPrice.setText("￥" + item2.get("price"));
					holder.productAmount.setText("x" + item2.get("goods_number"));
					holder.illustration.setText(item2.get("sku_value"));
				}
			
			return convertView;
		}
	}
	

	
	
	/**
	 * Maps the current status and an action flag to a request code. Status 1 with flag 2 gives the
	 * cancel code, status 2 with flag 1 gives the reminder code, and any other pair returns an
	 * empty string.
	 */
	private String getSnsCode(int flag) {
		String code = "";
		switch (orderStatus) {
		case 1:
			if (flag == 2) code = ApiEndpoints.CANCEL_BUYER_ORDER;
			break;
		case 2:
			if (flag == 1) code = ApiEndpoints.REMIND_SYSTEM;
			break;
		default:
			break;
		}
		return code;
	}
	
	/**
	 * Flag 1 only shows a success toast and returns without a request, so only other flags reach
	 * the network call and getSnsCode.
	 */
	final void sendReminder(int flag, String orderId, String orderSn) {
		if (flag == 1) {
			Toast.makeText(OrderTemplateActivity.this, "提醒发货成功！", Toast.LENGTH_SHORT).show();
			return;
		}
		CommonRequest request = 
				new CommonRequest(new OrderTemplatePositionResponseListener(this, flag), new OrderTemplateErrorListener(this));
		
		SharedPreferences sp = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
		
		RequestParam param = request.getRequestParam();
		
		Map<String, String> map = new HashMap<String, String>();
		param.setParameter(map);
		
		// user_id comes from the "UserInfo" preferences and defaults to 0 when unset.
		map.put("user_id", sp.getLong("user_id", 0) + "");
		map.put("order_id", orderId);
		
		param.setSns(getSnsCode(flag));
		// What 2 makes the handler show the loading state while the request runs.
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
		
		addRequest(request, true);
	}
	
	/**
	 * Flag 2 reloads the list from page 1; any other flag only shows a toast.
	 */
	void handleReminderResult(CommonResponse resp, int flag) {
		if (flag == 2) {
			loadOrders(true);
		} else {
			Toast.makeText(this, "提醒卖家发货成功！", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	public void loadOrders(boolean refresh) {

		CommonRequest request = 
				new CommonRequest(new OrderTemplateRefreshResponseListener(this, refresh), new OrderTemplateRefreshErrorListener(this, refresh));
		
		SharedPreferences sp = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
		
		RequestParam param = request.getRequestParam();
		
		Map<String, String> map = new HashMap<String, String>();
		
		param.setParameter(map);
		map.put("user_id", sp.getLong("user_id", 0) + "");
		// A refresh resets the counter before it is used, so it always asks for the first page.
		if (refresh) {
			page = 1;
		}
		map.put("page", (page ++) + "");
		map.put("status", orderStatus + "");
		// The list endpoint depends on the account type. Seller is checked first, so an account
		// reporting both types uses the seller list.
		if(PreferenceUtils.getInstance().isSellerAccount()){
			param.setSns(ApiEndpoints.QUERY_ORDER_LIST);
		}else if(PreferenceUtils.getInstance().isMerchantAccount()){
			param.setSns(ApiEndpoints.QUERY_DIST_ORDER_LIST);
		}
		
		
		addRequest(request, true);
	}
	
	
	@SuppressWarnings("unchecked")
	void handleOrderList(CommonResponse resp, boolean refresh) {
		// An absent or empty dataset changes nothing: items, page, reachedEnd and the no-data page
		// stay as they were.
		if (resp.getDataset() != null && resp.getDataset().size() > 0) {
			List<Map<String, ?>> list = (List<Map<String, ?>>) resp.getDataset().get(0).getEntity();
			if (refresh) {
				if (list != null && list.size() > 0) {
					noDataPage.setVisibility(View.GONE);
					// A refresh swaps in the returned list rather than copying it, so later
					// load-more pages are appended into that same list.
					items = list;
					if (adapter == null) {
						adapter = new OrderAdapter(this, R.layout.listview_item_order);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					// items can only be non-empty after a branch that created the adapter, so
					// adapter is set whenever this runs.
					if (items.size() > 0) {
						// Removing every element of the list from itself empties it in place.
						items.removeAll(items);
						adapter.notifyDataSetChanged();
					}
					noDataPage.setVisibility(View.VISIBLE);
				}
				
			} else {
				if (list != null && list.size() > 0) {
					noDataPage.setVisibility(View.GONE);
					items.addAll(list);
					if (adapter == null) {
						if (items.size() > 0) {
							adapter = new OrderAdapter(this, R.layout.listview_item_order);
							listView.setAdapter(adapter);
						}
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					// Undoes the increment made when this empty page was requested, so the next
					// load-more retries the same page number.
					page --;
					if (items.size() <= 0) {
						noDataPage.setVisibility(View.VISIBLE);
					}
					reachedEnd = true;
				}
				
				
			}
			
			
		}
	}


	public void click(View view) {
		
	}
}
