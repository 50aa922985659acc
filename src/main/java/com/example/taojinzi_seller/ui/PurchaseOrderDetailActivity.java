/*
 * Shows the details of one purchase order and offers the action that fits its state. onCreate
 * reads the order id, serial, name and status from the intent extras, then calls reloadData.
 * reloadData sends the detail request and lays out the buttons from the status it already has.
 * fillOrder receives the reply, replaces status with one computed from the server fields and fills
 * every view. When the order has a waybill, fillOrder also starts an express lookup. After a state
 * change or a cancel succeeds, the detail is fetched again and resultCode becomes 1, which the
 * back button returns as the activity result.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.CancelSellerAgentOrderRequest;
import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.api.request.SellerOrderConfirmReceiptRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.util.ResponseUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class PurchaseOrderDetailActivity extends TitleActivity {
	
	@ViewInject(id= R.id.order_status_icon,click="")
	private ImageView statusIcon;
	
	@ViewInject(id= R.id.order_status_text,click="")
	private TextView statusText;
	
	@ViewInject(id=R.id.total_price,click="")
	private TextView totalPrice;
	
	@ViewInject(id=R.id.freight,click="")
	private TextView freight;
	
	@ViewInject(id=R.id.contact_name,click="")
	private TextView contactName;

	@ViewInject(id=R.id.contact_tel,click="")
	private TextView contactTel;
	
	@ViewInject(id=R.id.contact_address,click="")
	private TextView contactAddress;
	
	@ViewInject(id=R.id.real_cost,click="")
	private TextView realCost;
	
	@ViewInject(id=R.id.order_time,click="")
	private TextView orderTime;
	
	@ViewInject(id=R.id.total_amount,click="")
	private TextView totalAmount;

	@ViewInject(id=R.id.listview,click="")
	private ListView goodsListView;
	
	@ViewInject(id = R.id.address_info,click="")
	private RelativeLayout addressInfo;
	
	@ViewInject(id = R.id.status_info,click="")
	private RelativeLayout statusInfo;
	
	@ViewInject(id = R.id.order_sn,click="")
	private TextView orderSnView;
	
	@ViewInject(id = R.id.pay_name,click="")
	private TextView payName;
	
	@ViewInject(id = R.id.trade_no,click="")
	private TextView tradeNo;
	
	@ViewInject(id=R.id.shipping_name,click="")
	private TextView shippingName;
	
	@ViewInject(id=R.id. express_no,click="")
	private TextView expressNo;	
	
	@ViewInject(id=R.id.order_complete_text,click="")
	private TextView orderCompleteText;
	
	@ViewInject(id=R.id.button_l,click="")
	private Button leftButton;
	
	@ViewInject(id=R.id.button_r,click="")
	private Button rightButton;
	
	@ViewInject(id=R.id.shipping_info,click="")
	private Button shippingInfoButton;
	
	/**
	 * Display status, 1 to 6, used as a 1-based index into itemContent and iconContent. It comes
	 * from the intent at first and is replaced by the server-derived value in fillOrder.
	 */
	private int status=0;
	
	private String  orderId = "";
	private String  orderSn = "";
	private String  orderName = "";
	private String  orderAmount = "0";	
	/**
	 * Stays 0 until onStateUpdated or onCancelSuccess sets it to 1; the back title button hands it
	 * to setResult.
	 */
	private int resultCode = 0;
	/**
	 * Rows with "time" and "context" keys, read by ShippingAdapter and by the emptiness check in
	 * click; this class never adds to it.
	 */
	List<Map<String, String>>shippingList = new ArrayList<Map<String,String>>();
	
	/**
	 * Indexed by display status minus one, so status 1 maps to index 0. iconContent must keep the
	 * same order and length.
	 */
	private static final String [] itemContent={"待付款","待发货","待收货","已完成","虚拟仓","已取消"};
	
	/**
	 * Parallel to itemContent and indexed the same way. Statuses 3 and 5 share the same icon.
	 */
	private static final int [] iconContent ={
		R.drawable.unpay_icon_p,
		R.drawable.undelivered_icon_p,
		R.drawable.delivered_icon_p,
		R.drawable.complete_icon_p,
		R.drawable.delivered_icon_p,
		R.drawable.closed_icon_p
	};	
	
	private static final int BACK_BUTTON_ID = 1;
	/**
	 * Prefix for the order amount, so an amount of "12.50" is shown as this label followed by
	 * 12.50.
	 */
	private String amountLabel = "订单金额（含运费）：￥";
	
	/**
	 * Replaced wholesale by fillOrder. GoodsAdapter reads this field on each call rather than
	 * holding its own copy.
	 */
	private List<Map<String,String>> goodsList = new ArrayList<Map<String,String>>();
	private GoodsAdapter goodsAdapter=null;
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Built again each time the shipping dialog opens.
	 */
	private ShippingAdapter shippingAdapter=null;
	
	private void initTitle(){
		setTitleText("订单详情");
	}  
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.order_detail);
		initTitle();
		// With no extras nothing is requested and the fields keep their defaults. A missing
		// "status" key reads as 0, which matches no branch in updateButtons.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			orderId = bundle.getString("order_id");
			orderSn = bundle.getString("order_sn");
			orderName = bundle.getString("orderName");
			status = bundle.getInt("status");
			reloadData();			
		}
	}
	
	/**
	 * The detail request completes later, so updateButtons runs first on the status already held.
	 * fillOrder calls it again once the server status is known.
	 */
	private void reloadData(){
		loadOrderDetail();
		updateButtons();
	}
	
	/**
	 * Hides the left button and then configures by status. Only status 1 shows it again, with the
	 * retry listener. Status 0 or any value above 6 matches no branch, so only the left-button
	 * hide takes effect.
	 */
	private void updateButtons(){
		leftButton.setVisibility(View.GONE);
		 if (status == 4) {
			rightButton.setVisibility(View.GONE);	
			orderCompleteText.setVisibility(View.VISIBLE);
			orderCompleteText.setText(itemContent[3]);
		}else if(status == 6){
			rightButton.setVisibility(View.GONE);	
			orderCompleteText.setVisibility(View.VISIBLE);
			orderCompleteText.setText(itemContent[5]);				
		}else if(status == 1){
			rightButton.setText("立即付款");
			leftButton.setVisibility(View.VISIBLE);
			shippingInfoButton.setVisibility(View.GONE);
			 orderCompleteText.setVisibility(View.GONE);			
			rightButton.setOnClickListener(new PurchaseOrderPayNowClickListener(this));
			leftButton.setOnClickListener(new PurchaseOrderDetailRetryClickListener(this));
		} else if(status == 2){
	        rightButton.setText("提醒发货");
	        orderCompleteText.setVisibility(View.GONE);
	        shippingInfoButton.setVisibility(View.GONE);
	        rightButton.setOnClickListener(new PurchaseOrderRemindShippingClickListener(this));
		}else if(status == 3){
			// Unlike statuses 4 to 6, the right button stays in use here, and the state text is
			// shown next to it.
			rightButton.setText("确认收货");
			rightButton.setOnClickListener(new PurchaseOrderConfirmReceiptClickListener(this));
			orderCompleteText.setVisibility(View.VISIBLE);
			orderCompleteText.setText(itemContent[2]);
		} else if (status == 4) {
			rightButton.setVisibility(View.GONE);	
			orderCompleteText.setVisibility(View.VISIBLE);
			orderCompleteText.setText(itemContent[3]);
		} else if(status == 5){
			rightButton.setVisibility(View.GONE);	
			shippingInfoButton.setVisibility(View.GONE);
			orderCompleteText.setVisibility(View.VISIBLE);
			orderCompleteText.setText(itemContent[4]);				
		}
	}
	
	/**
	 * The request object is built for every actionType but sent only for 3, the confirm-receipt
	 * call, which shows the loading indicator. Type 1 opens the pay screen with orderAmount, which
	 * is "0" until fillOrder has run. Any other type shows the reminder toast and sends nothing.
	 */
	void updateOrderState(int actionType){
		SellerOrderConfirmReceiptRequest orderRequest = new SellerOrderConfirmReceiptRequest(new PurchaseOrderDetailUpdateListener(this),new PurchaseOrderDetailStopErrorListener(this));
		RequestParam param = orderRequest.getRequestParam();
		Map<String, Object> m = new HashMap<String, Object>();
		param.setParameter(m);
		m.put("order_id", orderId);
		if(1 == actionType){
			ResponseUtils.startPayOrderActivity(this, orderId, orderSn, orderName, orderAmount);
		} else if(3 == actionType){
			param.setSns(ApiEndpoints.SELLER_ORDER_CONFIRM_RECEIPT);
			loadingStart();
			addRequest(orderRequest,true);			
		}else {
			Toast.makeText(this, "提醒发货成功！", Toast.LENGTH_SHORT).show();	
		}
	}
	
	/**
	 * Only fetches the detail again; the buttons change when fillOrder processes the reply.
	 */
	void onStateUpdated(CommonResponse response){
		loadOrderDetail();	
		resultCode = 1;
	}
	/**
	 * Sends order_id through CancelSellerAgentOrderRequest without setting an sns, unlike the
	 * detail and confirm requests.
	 */
	final void cancelOrder(){
		CancelSellerAgentOrderRequest request = new CancelSellerAgentOrderRequest(new PurchaseOrderDetailInfoResponseListener(this),new PurchaseOrderDetailInfoErrorListener(this));
		RequestParam param = request.getRequestParam();
		Map<String, Object> entityParam = new HashMap<String, Object>();
		entityParam.put("order_id",orderId);
		param.setParameter(entityParam);
		
		this.loadingStart();
		this.addRequest(request, true);
	}
	
	/**
	 * Calls reloadData, not just loadOrderDetail, so the buttons are laid out again right away
	 * from the current status.
	 */
	final void onCancelSuccess(CommonResponse response){
		Toast.makeText(this, "取消订单成功！", Toast.LENGTH_SHORT).show();
		reloadData();
	     resultCode = 1;
	}
	
	/**
	 * Posts the waybill number through FinalHttp, outside the addRequest queue and without the
	 * loading indicator. The callback is handed this activity. Each detail load that has an
	 * express_no starts another lookup.
	 */
	private void queryExpress(String expNo){
		AjaxParams params = new AjaxParams();
		params.put("express_no", expNo);
		FinalHttp fh = new FinalHttp(); 
		fh.post(ApiEndpoints.LOGISTICS_URL, params, new PurchaseOrderDetailAjaxCallback(this));
	}
	
	/**
	 * Seller accounts use QUERY_AGENT_ORDER_DETAIL and merchant accounts
	 * QUERY_DIST_AGENT_ORDER_DETAIL. An account that is neither gets no sns set.
	 */
	private void loadOrderDetail(){
		CommonRequest request = new CommonRequest(new PurchaseOrderDetailResponseListener(this),new PurchaseOrderDetailLoadErrorListener(this));
		RequestParam param = request.getRequestParam();
		Map<String,Object> entityParam = new HashMap<String,Object> ();
		param.setParameter(entityParam);
		entityParam.put("order_id", orderId);
		if(PreferenceUtils.getInstance().isSellerAccount()){
			param.setSns(ApiEndpoints.QUERY_AGENT_ORDER_DETAIL);
		}else if(PreferenceUtils.getInstance().isMerchantAccount()){
			param.setSns(ApiEndpoints.QUERY_DIST_AGENT_ORDER_DETAIL);
		}
		
		this.loadingStart();
		this.addRequest(request, true);	
	}
	
	/**
	 * Reads only the first entity of the first dataset; an empty reply changes nothing. The status
	 * returned by resolveStatus4 must fall in 1 to 6 for the itemContent and iconContent lookups
	 * at status - 1.
	 */
	final void fillOrder(CommonResponse response){
		if(response.getDataset()!=null&&response.getDataset().size()>0){
			BaseEntity dataset = response.getDataset().get(0);
			List<Map<String,String>> orderList = dataset.getEntity();
			if(orderList != null && orderList.size() > 0){
			Map<String,String> order = orderList.get(0);
				int orderPayStatus = AppUtils.toLong(order.get("pay_status")).intValue();
				int orderStatus = AppUtils.toLong(order.get("order_status")).intValue();
				int shippingStatus = AppUtils.toLong(order.get("shipping_status")).intValue();
				int orderType = AppUtils.toLong(order.get("type")).intValue();
				status = AppUtils.resolveStatus4(orderPayStatus, orderStatus, shippingStatus, orderType);
				statusText.setText(itemContent[status - 1]);
				// Type 1 orders hide the address block and give the status area a white
				// background.
				if(orderType == 1){
					addressInfo.setVisibility(View.GONE);
					statusInfo.setBackgroundColor(getResources().getColor(R.color.bg_white));
				}
				updateButtons();
				statusIcon.setBackgroundDrawable(getResources().getDrawable(iconContent[status-1]));
				orderAmount = AppUtils.toStringSafe(order.get("order_amount"));
				totalPrice.setText(amountLabel+orderAmount);
				contactName.setText("收货人："+AppUtils.toStringSafe(order.get("consignee")));
				contactTel.setText(AppUtils.toStringSafe(order.get("mobile")));
				String cityName = AppUtils.toStringSafe(order.get("city"));
				// These two city values are replaced by an empty string, so the address reads
				// province, then district, then street.
				if(cityName.equals("市辖区") || cityName.equals("县")){
					cityName = "";
				}			
				
				contactAddress.setText("收货地址："+AppUtils.toStringSafe(order.get("province"))+cityName+AppUtils.toStringSafe(order.get("district"))+AppUtils.toStringSafe(order.get("address")));
				realCost.setText("￥"+orderAmount);
				totalAmount.setText("共 "+AppUtils.toStringSafe(order.get("order_goods_number"))+" 件商品");
				// gmt_created is in seconds and Date wants milliseconds, so 1500000000 becomes
				// 1500000000000.
				orderTime.setText("成交时间："+ApiEndpoints.DATE_TIME_SECONDS_FORMAT.format(new Date(AppUtils.toLong(order.get("gmt_created"))*1000L)));
				orderSnView.setText("星河订单号： "+AppUtils.toStringSafe(order.get("order_sn")));
				// This row and the three below are hidden when their field is empty. Only the
				// non-empty branch sets text, so a row hidden by one fill is not shown again by a
				// later one.
				if(TextUtils.isEmpty(AppUtils.toStringSafe(order.get("pay_name")))){
					payName.setVisibility(View.GONE);
				}else{
					payName.setText("支付方式： "+AppUtils.toStringSafe(order.get("pay_name")));
				}
				
				if(TextUtils.isEmpty(AppUtils.toStringSafe(order.get("trade_no")))){
					this.tradeNo.setVisibility(View.GONE);
				}else{
					this.tradeNo.setText("交易号： "+AppUtils.toStringSafe(order.get("trade_no")));
				}
				
				if(TextUtils.isEmpty(AppUtils.toStringSafe(order.get("shipping_name")))){
					shippingName.setVisibility(View.GONE);
				}else{
					shippingName.setText("配送方式： "+AppUtils.toStringSafe(order.get("shipping_name")));
				}
				
				if(TextUtils.isEmpty(AppUtils.toStringSafe(order.get("express_no")))){
					expressNo.setVisibility(View.GONE);
				}else{
					expressNo.setText("运单号： "+AppUtils.toStringSafe(order.get("express_no")));
					queryExpress(AppUtils.toStringSafe(order.get("express_no")));
				}
				
				// order_goods is itself a JSON string holding a list of maps. A null parse result
				// is replaced by an empty list so the adapter's getCount works.
				Gson gson = new Gson();
				goodsList = gson.fromJson(AppUtils.toStringSafe(order.get("order_goods")), new PurchaseOrderDetailListTypeToken(this).getType());
				if(goodsList == null){
					goodsList = new ArrayList<Map<String,String>>();
				}
				goodsAdapter = new GoodsAdapter(this, R.layout.listview_item_order_product);
				goodsListView.setAdapter(goodsAdapter);				
			}
		}
	}

	/**
	 * The dialog opens only when shippingList has rows; otherwise a "no logistics" toast appears.
	 * The title is the shipping name text with the "配送方式：" prefix removed.
	 */
	public void click(View view) {
		int res = view.getId();
		if(res==R.id.shipping_info&&shippingList!=null&&shippingList.size()>0){
			AlertDialog dialog = new AlertDialog.Builder(PurchaseOrderDetailActivity.this).create();
			dialog.setTitle(shippingName.getText().toString().replace("配送方式：", ""));
			dialog.setButton2("关闭", new PurchaseOrderDetailDismissListener(this));	
			ListView listView = new ListView(this);
			listView.setDivider(null);
			shippingAdapter = new ShippingAdapter(this,R.layout.listview_item_shipping_context);
			listView.setAdapter(shippingAdapter);
			dialog.setView(listView);
			dialog.show();
		}else if(res==R.id.shipping_info){
			Toast.makeText(this, "暂无物流信息！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Ignores ArrayAdapter's own storage: the count and the rows come from the outer goodsList.
	 * Inflated rows keep their holder in the view tag for reuse.
	 */
	public class GoodsAdapter extends ArrayAdapter<Object>{
		int layoutRes=0;
		public GoodsAdapter(Context context, int resource) {
			super(context, resource);
			this.layoutRes=resource;
			this.context=context;
		}
		private Context context;
		@Override
		public int getCount() {
			return goodsList.size();
		}
		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder=new GoodsViewHolder();
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(layoutRes, null);
				holder.nameView=(TextView)convertView.findViewById(R.id.product_name);
				holder.priceView=(TextView)convertView.findViewById(R.id.product_price);
				holder.amountView=(TextView)convertView.findViewById(R.id.product_amount);
				holder.illustrationView=(TextView)convertView.findViewById(R.id.order_illustration);
				holder.iconView=(ImageView)convertView.findViewById(R.id.product_icon);
				convertView.setTag(holder);
			}
			else{
				holder=(GoodsViewHolder)convertView.getTag();
			}
			Map<String, String> goods=goodsList.get(position);
			sFinalBitmap.display(holder.iconView, goods.get("goods_img"));
			holder.nameView.setText(goods.get("goods_name"));
			holder.priceView.setText("￥"+goods.get("price"));
			holder.amountView.setText("x"+goods.get("goods_number"));
			holder.illustrationView.setText(goods.get("sku_value"));
			return convertView;
		}
	}	
	
	/**
	 * Reads the outer shippingList the same way. Row 0 is drawn in the emphasis green and the rest
	 * in the secondary color.
	 */
	public class ShippingAdapter extends ArrayAdapter<Object>{
		private Context context;
		int layoutRes=0;

		public ShippingAdapter(Context context, int resource) {
			super(context, resource);
			this.layoutRes=resource;
			this.context=context;
		}
		@Override
		public int getCount() {
			return shippingList.size();
		}
		@Override
		public Object getItem(int position) {
			return shippingList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShippingViewHolder holder=new ShippingViewHolder();
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(layoutRes, null);
				holder.timeView=(TextView)convertView.findViewById(R.id.shipping_time);
				holder.contextView=(TextView)convertView.findViewById(R.id.shipping_context);
				convertView.setTag(holder);
			}
			else{
				holder=(ShippingViewHolder)convertView.getTag();
			}
			Map<String, String> shipping=shippingList.get(position);
			// Both branches set the color, because a recycled row would otherwise keep the
			// highlight of whatever row it showed before.
			if(position==0){
				holder.timeView.setTextColor(getResources().getColor(R.color.color_emphasize_green));
				holder.contextView.setTextColor(getResources().getColor(R.color.color_emphasize_green));
			}
			else{
				holder.timeView.setTextColor(getResources().getColor(R.color.color_second_title));
				holder.contextView.setTextColor(getResources().getColor(R.color.color_second_title));
			}
			holder.timeView.setText(shipping.get("time"));
			holder.contextView.setText(shipping.get("context"));
			return convertView;
		}
	}	
	
	static class ShippingViewHolder{
		TextView timeView;
		TextView contextView;
	}
	
	static class GoodsViewHolder{
		TextView nameView;
		TextView priceView;
		TextView amountView;
		TextView illustrationView;
		ImageView iconView;
	}

	/**
	 * Back returns resultCode, 1 after a successful state change or cancel and 0 otherwise. Reload
	 * fetches the detail again and re-lays the buttons.
	 */
	@Override
	protected void onTitleViewClickListener(int buttonId) {
		switch (buttonId) {
		case BACK_BUTTON_ID:
			this.setResult(resultCode);
			this.finish();
			break;
		case TITLE_ACTION_RELOAD:
			this.reloadData();
			break;
		default:
			break;
		}
	}
}
