/*
 * Shows one tab of orders as a paged, pull-to-refresh list, and the tab's position argument
 * becomes the status filter sent to the server. loadOrders builds a request whose listeners call
 * back into handleOrderListResult or post to the shared handler, and the fields page, noMoreData
 * and orders are the state that those callbacks and the scroll listeners share. OrderListAdapter
 * draws each order with a nested ProductListAdapter for its goods. Its row buttons go through
 * handleOrderAction, and cancel results come back to handleShipResult, which reloads page 1.
 * Loading relies on the views built in onCreateView, which Android runs before onActivityCreated.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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
import com.example.taojinzi_seller.ui.base.BaseFragment;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.view.ListViewForScrollView;
import com.example.taojinzi_seller.widget.myDialog.MyChoiceDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class OrderListFragment extends BaseFragment {
	private static final String ARG_POSITION = "position";
	private static final int STATUS_WAIT_PAY = 1;
	private static final int STATUS_WAIT_SHIP = 2;
	private static final int STATUS_ALL = 0;
    private ListView listView;
    /**
     * Inflated once and kept, so a later onCreateView returns the same view tree with its list and
     * adapter.
     */
    private View rootView;
    private FinalBitmap imageLoader;
    private Bitmap loadingBitmap;
    private LinearLayout noDataView;
    PullToRefreshListView pullToRefreshListView;
    MyChoiceDialog choiceDialog;
    /**
     * Next page number to request. loadOrders sends it and then increments it, and an empty
     * load-more answer steps it back.
     */
    private int page = 1;
    /**
     * Set when a load-more returns no rows, so reaching the last item stops requesting. A pull
     * refresh clears it.
     */
    boolean noMoreData = false;
    /**
     * Order status filter, taken from the position argument. It drives both the query and which
     * buttons each row shows.
     */
    int status = 0;
    
    @SuppressLint("HandlerLeak")
	Handler handler = new OrderListHandler(this);
	/**
	 * Rows read by OrderListAdapter. A load-more appends to this list, while a refresh that
	 * returns data replaces the reference.
	 */
	private List<Map<String, ?>> orders = new ArrayList<Map<String, ?>>();
	private OrderListAdapter orderAdapter = null;
	
	public static OrderListFragment newInstance(int position) {
		OrderListFragment f = new OrderListFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views, listeners and imageLoader are created only on the first call. Later calls reuse
		// rootView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.order_template, container, false);
			noDataView = (LinearLayout) rootView.findViewById(R.id.no_data_page);
			loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_image236);
			pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
		
			pullToRefreshListView.setOnRefreshListener(new OrderListRefreshListener(this));
			
			/**
			 * 加载更多
			 */
			pullToRefreshListView.setOnLastItemVisibleListener(new OrderListLoadMoreListener(this));
			
			listView = pullToRefreshListView.getRefreshableView();
			registerForContextMenu(listView);
			
			this.imageLoader = FinalBitmap.create(getActivity());
		}
		// Detach the cached view from its previous parent before returning it
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The tab position is used directly as the status sent with every list query; for example,
		// position 2 requests orders with status 2.
		status = getArguments().getInt(ARG_POSITION);
		// First load without refresh, so the result is appended to the empty list.
		loadOrders(false);
	}
	
	/**
	 * Picks the API name for an order action from the current tab and the action type. Only cancel
	 * (type 2) on status 1 and remind (type 1) on status 2 get a name; every other pair returns an
	 * empty string.
	 */
	private String getSns(int type){
		String sns_str = "";
		switch(status){
			case STATUS_WAIT_PAY:
				//取消订单
				if(type == 2){
					sns_str = ApiEndpoints.CANCEL_BUYER_ORDER;
				}
				break;
			case STATUS_WAIT_SHIP:
				//提醒发货
				if(type == 1){
					sns_str = ApiEndpoints.REMIND_SYSTEM;
				}
				break;
			default:
				//default, nothing to do
		}
		return sns_str;
	}
	
	final void handleOrderAction(int type, String orderId, String orderSn)
	{
		// Type 1 (remind shipping) only shows a toast and sends no request.
		if(type == 1){
			Toast.makeText(getActivity(), "提醒发货成功！", Toast.LENGTH_SHORT).show();
		}else{
			ShipOrderSuccessListener _listener = new ShipOrderSuccessListener(this, type);
			ShipOrderErrorListener _errListener = new ShipOrderErrorListener(this);
			CommonRequest _request = new CommonRequest(_listener, _errListener);
			SharedPreferences pref = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			RequestParam p3 = _request.getRequestParam();
			Map<String, String> m3 = new HashMap<String, String>();
			p3.setParameter(m3);
			// A missing user_id preference gives 0, so the string "0" is sent.
			m3.put("user_id", "" + pref.getLong("user_id", 0));
			m3.put("order_id", orderId);
			p3.setSns(getSns(type));
			Message msgLoadingStart = new Message();
			// Posted before the request is queued. OrderListHandler takes no action on what 2.
			msgLoadingStart.what = 2;
			handler.sendMessage(msgLoadingStart);
			addRequest(_request, true);
		}
	}
	
	/**
	 * Type 2 (cancel) reloads from page 1 so the list reflects the cancelled order. Other types
	 * show a toast.
	 */
	void handleShipResult(CommonResponse response, int type){
		if(type == 2){
			this.loadOrders(true);
		}else{
			Toast.makeText(getActivity(), "提醒卖家发货成功！", Toast.LENGTH_SHORT).show();

		}
	}
	
	/**
	 * Builds and queues one page request. refresh=true restarts at page 1, and the success
	 * listener keeps the flag so the result replaces the list instead of being appended.
	 */
	public void loadOrders(boolean refresh){
		OrderListSuccessListener _listener = new OrderListSuccessListener(this, refresh);
		OrderListErrorListener _errListener = new OrderListErrorListener(this);
		CommonRequest _request = new CommonRequest(_listener, _errListener);
		SharedPreferences pref = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		RequestParam p2 = _request.getRequestParam();
		Map<String, String> m2 = new HashMap<String, String>();
		p2.setParameter(m2);
		if(refresh){
			page = 1;
		}
		// The post-increment sends the current page and leaves the next one ready. For example,
		// after a refresh page is 1, "1" is sent, and page becomes 2 for the next load-more.
		m2.put("page", "" + (page ++));
		m2.put("status", "" + (status));
		// The account type decides the id parameter and the endpoint. If the account is neither
		// seller nor merchant, no id or endpoint name is set before the request is queued.
		if(PreferenceUtils.getInstance().isSellerAccount()){
			m2.put("user_id", "" + pref.getLong("user_id", 0));
			p2.setSns(ApiEndpoints.QUERY_ORDER_LIST);
		}else if(PreferenceUtils.getInstance().isMerchantAccount()){
			m2.put("dist_mchat_id", "" + pref.getLong("mchat_id", 0));
			p2.setSns(ApiEndpoints.QUERY_DIST_ORDER_LIST);
		}
		addRequest(_request, true);
	}
	
	void handleOrderListResult(CommonResponse response, boolean refresh){
		// Only the first dataset's entity list is used. A response without datasets changes
		// nothing, not even the page counter.
		if(response.getDataset() != null && response.getDataset().size() > 0){
			List<Map<String, ?>> newData=response.getDataset().get(0).getEntity();
			// Load-more path: non-empty data is appended and the adapter is created on the first
			// batch. An empty batch marks the end of the data.
			if(!refresh){
				if(newData != null && newData.size()>0){
					noDataView.setVisibility(View.GONE);
					orders.addAll(newData);
					if(orderAdapter == null){
						if(orders.size() > 0){
							orderAdapter = new OrderListAdapter(getActivity(), R.layout.listview_item_order);
							listView.setAdapter(orderAdapter);
						}
					}else{
						orderAdapter.notifyDataSetChanged();
					}
				}else{
					//if failed, we should rollback the page index to ensure it can be correct
					page --;
					if(orders.size() <= 0){
						noDataView.setVisibility(View.VISIBLE);
					}
					noMoreData = true;
				}
			}else{
				// Refresh path: empty data clears the list and shows the no-data view. Otherwise
				// the new list replaces orders.
				if(newData == null || newData.size() <= 0){
					//refresh
					if(orders.size() > 0){
						// removeAll with the list itself empties it in place, keeping the
						// reference the adapter reads.
						orders.removeAll(orders);
						orderAdapter.notifyDataSetChanged();
					}
					noDataView.setVisibility(View.VISIBLE);
				}else{
					noDataView.setVisibility(View.GONE);
					// The reference is swapped, not copied. The adapter reads the outer orders
					// field on each call, so notifyDataSetChanged is enough to show the new rows.
					orders = (List<Map<String, ?>>)newData;
					if(orderAdapter == null){
						orderAdapter = new OrderListAdapter(getActivity(), R.layout.listview_item_order);
						listView.setAdapter(orderAdapter);
					}else{
						orderAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public class OrderListAdapter extends ArrayAdapter<Object>{
		final OrderListFragment fragment = OrderListFragment.this;
		private Context context;
		int layoutResId = 0;
		/**
		 * One product adapter per order position, kept and reused whenever the row for that
		 * position is drawn again.
		 */
		private SparseArray<ProductListAdapter> productAdapters = new SparseArray<ProductListAdapter>();
		
		public OrderListAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
			this.layoutResId = layoutResId;
			this.context = context;
		}


		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			OrderViewHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(layoutResId, null);
				holder = new OrderViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (OrderViewHolder)convertView.getTag();
			}
			
			final Map order_data = orders.get(position);
			// Each order's goods arrive as a JSON string under order_goods and are parsed again on
			// every getView call.
			List<Map<String, String>> order_goods = new Gson().fromJson(AppUtils.toStringSafe(order_data.get("order_goods")), new OrderGoodsTypeToken(this).getType());
			
			// gmt_created holds seconds, multiplied by 1000 for Date's milliseconds; for example,
			// "60" becomes 60000 ms. A non-numeric value makes parseLong throw.
			holder.orderTime.setText(ApiEndpoints.DATE_FORMAT.format(new Date(Long.parseLong(AppUtils.toStringSafe(order_data.get("gmt_created"))) * 1000)));
			holder.totalAmount.setText("共 "+ AppUtils.toStringSafe(order_data.get("order_goods_number")) +" 件商品");
			//如果是待付款的订单，就显示为未付款
			if(OrderListFragment.this.status == 1)
				holder.realCost.setText("￥" +  0);
			else
				holder.realCost.setText("￥" +  AppUtils.toStringSafe(order_data.get("pay_amount")));

			if(OrderListFragment.this.status == 4){
				//状态为4时不显示操作按钮
				holder.buttonRight.setVisibility(View.GONE);
				holder.buttonLeft.setVisibility(View.GONE);
				holder.orderCompleteText.setVisibility(View.VISIBLE);
			}else{
				//对于非待付款的单子，不显示取消订单
				if(OrderListFragment.this.status != 1){
					holder.buttonLeft.setVisibility(View.GONE);
				}else{
					holder.buttonLeft.setText("取消订单");
					holder.buttonLeft.setOnClickListener(new CancelOrderClickListener(this, order_data));
				}
				
				//对待付款，我们不显示右边的操作按钮
				//对于待发货，我们显示提醒发货功能
				//对于其它的订单，显示已发货，不显示右边的按钮
				if(OrderListFragment.this.status == 1){
					holder.buttonRight.setVisibility(View.GONE);
				}else if(OrderListFragment.this.status == 2){
					holder.buttonRight.setText("提醒发货");
				}else{
					holder.orderCompleteText.setVisibility(View.VISIBLE);
					holder.orderCompleteText.setText("已发货");
					holder.buttonRight.setVisibility(View.GONE);
				}
				
				//最右边按钮默认触发提醒发货功能
				holder.buttonRight.setOnClickListener(new RemindShipClickListener(this, order_data));
			}

			
			// Tapping the order area goes to OrderListItemClickListener with this row's map.
			holder.orderItemArea.setOnClickListener(new OrderListItemClickListener(this, order_data));

			//初始化ListView的Adapter
			ProductListAdapter productAdapter = productAdapters.get(position);
			// A position drawn before keeps its adapter, which receives the newly parsed goods
			// list.
			if(productAdapter == null){
				productAdapter = new ProductListAdapter(order_goods);
				holder.productListView.setAdapter(productAdapter);
				productAdapters.put(position, productAdapter);
			}else{
				productAdapter.setItems(order_goods);
				// A recycled row may still show another order's products, so this row's adapter is set again.
				holder.productListView.setAdapter(productAdapter);
			}
			// The nested goods list takes no clicks of its own.
			holder.productListView.setEnabled(false);
			holder.productListView.setClickable(false);

			return convertView;
		}
		
	}
	
	static class OrderViewHolder{
		@ViewInject(id=R.id.order_item_area)
		LinearLayout orderItemArea;
		@ViewInject(id=R.id.order_time)
		TextView orderTime;
		@ViewInject(id=R.id.total_amount)
		TextView totalAmount;
		@ViewInject(id=R.id.real_cost)
		TextView realCost;
		@ViewInject(id=R.id.order_complete_text)
		TextView orderCompleteText;
		@ViewInject(id=R.id.button_r)
		Button buttonRight;
		@ViewInject(id=R.id.button_l)
		Button buttonLeft;
		@ViewInject(id=R.id.product_listview)
		ListViewForScrollView productListView;

		public OrderViewHolder(View view){
			FinalActivity.initInjectedView(this, view);
		}
	}
	
	/**
	 * Adapter for the goods inside one order. It reads the string fields goods_img, goods_name,
	 * sku_value, price and goods_number from each map.
	 */
	class ProductListAdapter extends BaseAdapter{
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		boolean enabled = false;

		public ProductListAdapter(List<Map<String, String>> items){
			this.items = items;
		}

		public void setItems(List<Map<String, String>> items){
			// A null list is tolerated here and in getCount, so an order whose goods parse to null
			// shows no rows.
			if(this.items != null){
				this.items.clear();
			}
			this.items = items;
			notifyDataSetChanged();
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return (items == null)?0:items.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductViewHolder holder;
			if(convertView == null){
				// Inflated against parent without attaching, so the parent's layout params apply.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_item_order_product, parent, false);
				holder = new ProductViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ProductViewHolder)convertView.getTag();
			}
			
			
			// The image is loaded through the fragment's shared FinalBitmap instance from the
			// goods_img value.
			imageLoader.display(holder.productIcon, items.get(position).get("goods_img"));
			holder.productName.setText(items.get(position).get("goods_name"));
			holder.orderIllustration.setText(items.get(position).get("sku_value"));
			holder.productPrice.setText("￥"+items.get(position).get("price"));
			holder.productAmount.setText("×"+items.get(position).get("goods_number"));
			return convertView;
		}

		class ProductViewHolder{
			@ViewInject(id=R.id.product_icon)
			ImageView productIcon;
			@ViewInject(id=R.id.product_name)
			TextView productName;
			@ViewInject(id=R.id.product_price)
			TextView productPrice;
			@ViewInject(id=R.id.product_amount)
			TextView productAmount;
			@ViewInject(id=R.id.order_illustration)
			TextView orderIllustration;
			@ViewInject(id=R.id.bottom_line)
			ImageView bottomLine;

			public ProductViewHolder(View view){
				FinalActivity.initInjectedView(this, view);
			}
		}
	}
}
