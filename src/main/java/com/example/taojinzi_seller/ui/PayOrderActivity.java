/*
 * Lets the user choose a payment method for one order and start the payment. onCreate reads the
 * order id, number, name and price from the intent and requests the method list. handlePaymentList
 * drops bank entries, takes the first remaining code and builds PaymentAdapter over the shared
 * payments list. The pay button routes on payCode to a balance query and confirmation dialog, to
 * aliPay or wxPay, or to a web page. onBalancePaid and a "9000" result in onPayResult both open
 * OrderCompleteActivity for the order. The back key and the left title action ask for confirmation
 * before leaving.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.BalancePayOrderRequest;
import com.example.taojinzi_seller.api.request.PaymentRequest;
import com.example.taojinzi_seller.api.request.QueryUserBalanceRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.ActivityListManage;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.webview.MyWebViewActivity;
import com.example.taojinzi_seller.widget.myDialog.MyChoiceDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("NewApi")
public class PayOrderActivity extends TitleActivity{
	@ViewInject(id=R.id.listview,click="")
	private ListView listView;

	String orderId = "";
	private String orderSn = "";
	private String orderName = "";
	String price = "";
	/**
	 * Account type sent with each payment: "agent" by default, and "dist" for merchant accounts.
	 */
	String userType = "agent";
	/**
	 * Code of the chosen payment method; it stays empty until handlePaymentList finds a non-bank
	 * entry.
	 */
	String payCode = "";

	/**
	 * Shared with PaymentAdapter, which reads its size and entries directly.
	 */
	List<Map<String, String>> payments;
	
	PaymentAdapter adapter  = null;
	
	private void setupTitle() {

		setTitleText("支付完成");
	}
	@SuppressLint("NewApi") @Override
	@TargetApi(11)

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order);
		setupTitle();

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			orderId = bundle.getString("orderId");
			orderSn = bundle.getString("orderSN");
			orderName = bundle.getString("orderName");
			price = bundle.getString("price");

			// An order without a name is labelled by its order number instead, and that label is
			// what aliPay and wxPay receive.
			if (orderName == null || orderName.length() == 0) {
				orderName = orderSn;
			}
		}
		userType = "agent";
		if(PreferenceUtils.getInstance().isMerchantAccount()) userType = "dist";
		requestPayment();
	}
	

	// 余额支付
	private void loadBalance() {

		QueryUserBalanceRequest request = new QueryUserBalanceRequest(new PayOrderResponseListener(this),
				new PayOrderErrorListener(this));

		SharedPreferences sp = getSharedPreferences("UserInfo",
				Activity.MODE_PRIVATE);

		RequestParam param = request.getRequestParam();

		Map<String, String> map = new HashMap<String, String>();

		// Only user_id is sent. Unlike requestPayment and payWithBalance, this method starts no
		// loading indicator.
		map.put("user_id", sp.getLong("user_id", 0) + "");

		param.setParameter(map);

		addRequest(request, true);
	}
	
	@SuppressWarnings("unchecked")
	final void showBalanceDialog(CommonResponse resp) {

		// Nothing is shown if the response has no dataset or no rows.
		if (resp.getDataset() != null && resp.getDataset().size() > 0) {
			List<Map<String, ?>> list = (List<Map<String, ?>>) ((BaseEntity) resp
					.getDataset().get(0)).getEntity();

			if (list != null && list.size() > 0) {
				Map<String, ?> map = list.get(0);
				// The parsed balance goes to the confirm executor, while the message shows the raw
				// balance text next to the order price, e.g. "…余额为50元，此次消费需支付30元…".
				float balance = AppUtils.toFloat(map.get("balance"));
				dialog = new MyChoiceDialog(PayOrderActivity.this, "确认使用余额支付",
						"您目前账上余额为" + AppUtils.toStringSafe(map.get("balance"))
								+ "元，此次消费需支付" + price + "元，是否确认使用余额进行支付？",
								"放弃", "支付",
						R.style.MyDialog, new PayOrderBalanceExecutor(this, balance));
				dialog.show();
			}
		}
	}

	MyChoiceDialog dialog;

	@Override
	protected void onPayResult(String msg) {
		// Result codes: "9000" opens the completion screen and closes this one, and "8000" only
		// reports that the result is being confirmed. Any other value reports failure and stays on
		// this screen.
		if (TextUtils.equals(msg, "9000")) {
			Intent intent = new Intent(this, OrderCompleteActivity.class);
			intent.putExtra("data", orderId);
			startActivity(intent);
			finish();
		} else if (TextUtils.equals(msg, "8000")) {
			Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * 获取支付方式列表
	 */
	private void requestPayment() {
		PaymentRequest request = new PaymentRequest(new PayOrderStatusResponseListener(this),
				new PayOrderStatusErrorListener(this));
		RequestParam param = request.getRequestParam();

		Map<String, String> map = new HashMap<String, String>();

		// The method list request carries no parameters.
		param.setParameter(map);
		loadingStart();
		addRequest(request, true);
	}

	@SuppressWarnings("unchecked")
	final void handlePaymentList(CommonResponse resp) {

		if (resp.getDataset() != null && resp.getDataset().size() > 0) {
			payments = (List<Map<String, String>>) resp.getDataset().get(0).getEntity();
			
			if (payments.size() > 0) {
				// Walking from the end keeps the unvisited indices valid while entries are
				// removed. Example: [A, bank, B] visits B, removes bank, then visits A, leaving
				// [A, B] with payCode set to A's code.
				for(int i=payments.size() - 1; i>=0; i--) {
					Map<String, String> map = payments.get(i);
					if (ApiEndpoints.PAY_TYPE_BANK.equals(AppUtils.toStringSafe(map.get("pay_code")))) {
						payments.remove(map);
					}
				}
				// The first remaining method becomes the default choice, matching the row the
				// adapter marks as selected at index 0; if every entry was a bank entry none is
				// chosen.
				if (payments.size() > 0) {
					payCode = payments.get(0).get("pay_code");
				}
			}
			// The adapter is rebuilt on each successful response, so a title reload starts again
			// with index 0 selected.
			adapter = new PaymentAdapter(PayOrderActivity.this, R.layout.listview_item_payment);
			listView.setAdapter(adapter);
		}
	}
	
	public class PaymentAdapter extends ArrayAdapter<Object> {

		final PayOrderActivity activity = PayOrderActivity.this;
		/**
		 * Row drawn with the selected icon; it starts at 0 to match the default payCode.
		 */
		int selectedIndex = 0;
		
		int layoutRes = 0;
		private Context context;

		public PaymentAdapter(Context context, int rowLayout) {
			super(context, rowLayout);
			this.layoutRes = rowLayout;
			this.context = context;
		}
		
		

		@Override
		public boolean areAllItemsEnabled() {
			
			return false;
		}



		@Override
		public int getCount() {
			return payments.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the payment map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			PaymentViewHolder holder = new PaymentViewHolder();
			
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(layoutRes, null);
				
				holder.paymentIcon = (ImageView) convertView.findViewById(R.id.payment_icon);
				holder.divider = (ImageView) convertView.findViewById(R.id.line);
				holder.paymentName = (TextView) convertView.findViewById(R.id.payment_name);
				
				holder.paymentArea = (RelativeLayout) convertView.findViewById(R.id.payment_area);
				
				if (position == 0) {
					holder.paymentIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.cart_selected));
				}
				
				convertView.setTag(holder);
			} else {
				
				holder = (PaymentViewHolder) convertView.getTag();
				
			}
				// The click listener is rebound on every call because recycled rows move to new
				// positions.
				holder.paymentArea.setOnClickListener(new PayOrderSelectClickListener(this, position));
			
				holder.paymentName.setText(((String) payments.get(position).get("pay_name")).toString());
				
				// Both branches set the icon, so a recycled row never keeps the previous row's
				// selection mark.
				if (position == selectedIndex) {
					holder.paymentIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.cart_selected));
				} else {
					holder.paymentIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_pay));
				}
				
				// The divider is hidden only above the first row and is restored for every other
				// row.
				if (position == 0) {
					holder.divider.setVisibility(View.INVISIBLE);
				} else {
					holder.divider.setVisibility(View.VISIBLE);
				}

			
			return convertView;
		}
	}
	
	static class PaymentViewHolder {
		ImageView paymentIcon;
		ImageView divider;
		TextView paymentName;
		RelativeLayout paymentArea;
	}

	/**
	 * Pays from the account balance, sending the user id, order id and order number, and shows the
	 * loading state while the request runs.
	 */
	public void payWithBalance() {

		SharedPreferences sp = getSharedPreferences("UserInfo",
				Activity.MODE_PRIVATE);
		BalancePayOrderRequest request = new BalancePayOrderRequest(
				new PayOrderDetailResponseListener(this), new PayOrderDetailErrorListener(this));
		
		RequestParam param = request.getRequestParam();
		Map<String, String> map = new HashMap<String, String>();

		map.put("user_id", sp.getLong("user_id", 0) + "");
		map.put("order_id", orderId);
		map.put("order_sn", orderSn);

		param.setParameter(map);

		loadingStart();

		addRequest(request, true);
	}

	final void onBalancePaid(CommonResponse resp) {
		
		// Closes any open purchase order detail screens and this one, then opens the completion
		// screen for the same order.
		ActivityListManage.getInstance().finishActivities(PurchaseOrderDetailActivity.class);
		finish();

		Intent intent = new Intent(this, OrderCompleteActivity.class);
		intent.putExtra("data", orderId);
		startActivity(intent);
	}



	private void showExitDialog(){
		dialog = new MyChoiceDialog(PayOrderActivity.this, "退出支付",
				"是否确认结束当前支付流程？", "退出支付", "继续支付",
				R.style.MyDialog, new PayOrderCancelExecutor(this));
		dialog.show();
	}
	
	

	private void pay() {

		// An empty payCode, as when every method was a bank entry, matches none of these cases and
		// takes the web page branch.
		if (TextUtils.equals(ApiEndpoints.PAY_TYPE_YUEPAY, payCode)) {
			// to load the balance
			loadBalance();
		} else if (TextUtils.equals(ApiEndpoints.PAY_TYPE_ALIPAY, payCode)) {
			// aliPay receives the order label for both of its first two arguments, while wxPay
			// receives the label and the order number.
			aliPay(orderName, orderName, price, orderId, userType);
		} else if (TextUtils.equals(ApiEndpoints.PAY_TYPE_WXPAY, payCode)) {
			wxPay(orderName, orderSn, price, userType);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, MyWebViewActivity.class);
			// The URL comes from the PAY_URL template with its placeholders orderIdValue, #type#
			// and payCodeValue replaced by the order id, account type and method code. The web
			// screen is also given the completion screen name and the order id.
			String url = ApiEndpoints.PAY_URL.replace("orderIdValue", orderId).replace("#type#", userType)
					.replace("payCodeValue", payCode);
			intent.putExtra("url",url);
			intent.putExtra("className", "OrderCompleteActivity");
			intent.putExtra("data", orderId);
			startActivity(intent);
			finish();
		}
	}


	@Override
	protected void onTitleViewClickListener(int id) {
		switch (id) {
		case TITLE_ACTION_LEFT:
			this.showExitDialog();
			break;
		case TITLE_ACTION_RELOAD:
			// Reload fetches the method list again and rebuilds the adapter.
			requestPayment();
			break;
		}	
	}

	public void click(View view) {
		if (view.getId() == R.id.pay_button) {
			pay();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and asks for confirmation instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.showExitDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
