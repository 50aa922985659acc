/*
 * Lets the user top up a balance by choosing a payment method and entering an amount. onCreate
 * requests the payment methods. onPaymentsLoaded removes the YUEPAY and BANK codes, preselects the
 * first remaining method and binds PaymentAdapter. Rows are tapped through
 * RechargeMethodClickListener, which gets the adapter and the row position. Submit checks the
 * amount, fills the RECHARGE_URL placeholders, opens it in MyWebViewActivity and closes this
 * screen.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.PaymentRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.webview.MyWebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("NewApi")
public class RechargeActivity extends TitleActivity{
	@ViewInject(id=R.id.submit,click="")
	private Button submitButton;
	
	@ViewInject(id=R.id.listview,click="")
	private ListView paymentList;
	
	@ViewInject(id=R.id.money,click="")
	private EditText amountInput;

	/**
	 * Null until onPaymentsLoaded runs. PaymentAdapter reads it directly.
	 */
	List<Map<String,String>>paymentMethods;
	
	/**
	 * Empty until methods load, and stays empty if none remain after filtering; it is put into the
	 * recharge URL as is.
	 */
	String selectedPayCode = "";
	
	private void initTitle(){
		setTitleText("充值");
	}
	
	PaymentAdapter paymentAdapter=null;
	
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		initTitle();
		loadPaymentMethods();
	}
	
	private void loadPaymentMethods(){
		PaymentRequest request = new PaymentRequest(new RechargeResponseListener(this),new RechargeErrorListener(this));
		RequestParam param = request.getRequestParam();
		Map<String, Object> entityParam = new HashMap<String, Object>();
		param.setParameter(entityParam);
		
		this.loadingStart();
		this.addRequest(request, true);	
	}
	
	/**
	 * Walks the list backwards so a removal does not shift unvisited items. For [A, YUEPAY, BANK],
	 * i=2 removes BANK, i=1 removes YUEPAY and i=0 keeps A.
	 */
	final void onPaymentsLoaded(CommonResponse response){
		if(response.getDataset()!=null&&response.getDataset().size()>0){
			BaseEntity dataset = response.getDataset().get(0);
			paymentMethods=(List<Map<String, String>>)dataset.getEntity();
			for(int i = paymentMethods.size()-1;i>=0;i--){
				Map<String, String> payment = this.paymentMethods.get(i);
				if(ApiEndpoints.PAY_TYPE_YUEPAY.equals(AppUtils.toStringSafe(payment.get("pay_code")))
					|| ApiEndpoints.PAY_TYPE_BANK.equals(AppUtils.toStringSafe(payment.get("pay_code")))){
					paymentMethods.remove(payment);
				}
			}
			// Index 0 matches PaymentAdapter's default selectedIndex, so the preselected code and
			// the highlighted row agree.
			if(paymentMethods.size()>0){
				selectedPayCode = paymentMethods.get(0).get("pay_code");
			}
			paymentAdapter=new PaymentAdapter(this,R.layout.listview_item_payment);
			paymentList.setAdapter(paymentAdapter);
		}
	}
	
	public void click(View v) {
		int viewId=v.getId();
		if(viewId==R.id.submit){
			 SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
			 if(amountInput.getText().toString().length()<=0){
				 Toast.makeText(this, "金额不能为空！", Toast.LENGTH_SHORT).show();	
			 }else{
				 double amount;
				 try {
					 // Unparsable input such as "abc" shows a toast and stops. "12.5" gives 12.5,
					 // and "10" later appears in the URL as "10.0" because of the double-to-string
					 // conversion.
					 amount = Double.parseDouble(amountInput.getText().toString());
				 } catch (NumberFormatException e) {
					 Toast.makeText(this, "金额格式不正确！", Toast.LENGTH_SHORT).show();
					 return;
				 }
				 if(amount<=0){
					 Toast.makeText(this, "金额不能小于0！", Toast.LENGTH_SHORT).show();	
				 }else{
					  Intent it = new Intent();
					  it.setClass(this, MyWebViewActivity.class);
					  // String.replace substitutes every literal occurrence of each token. A user
					  // id missing from preferences becomes 0.
					  String rechargUrl = ApiEndpoints.RECHARGE_URL
					  .replace("tokenValue",AppUtils.getSignKey())
					  .replace("moneyValue",""+amount)
					  .replace("userId",""+sp.getLong("user_id", 0))
					  .replace("payCodeValue",selectedPayCode);
					  it.putExtra("url",rechargUrl);
					  startActivity(it);
					  // Closes this screen so that backing out of the web view does not return to
					  // it.
					  finish();
				 }
			 }
		}
	}
	
	/**
	 * selectedIndex starts at 0 to match the code preselected in onPaymentsLoaded.
	 * areAllItemsEnabled returns false.
	 */
	public class PaymentAdapter extends ArrayAdapter<Object>{
		final RechargeActivity activity = RechargeActivity.this;
		int layoutRes=0;
		private Context context;
		int selectedIndex=0;
		
		public PaymentAdapter(Context context, int resource) {
			super(context, resource);
			this.layoutRes=resource;
			this.context=context;
		}
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}
		@Override
		public int getCount() {
			return paymentMethods.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position, not the method map.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PaymentViewHolder holder=new PaymentViewHolder();
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(layoutRes, null);
				holder.iconView=(ImageView)convertView.findViewById(R.id.payment_icon);
				holder.lineView=(ImageView)convertView.findViewById(R.id.line);
				holder.nameView=(TextView)convertView.findViewById(R.id.payment_name);
				holder.areaView=(RelativeLayout)convertView.findViewById(R.id.payment_area);
				if(position==0){
					holder.iconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.cart_selected));
				}
				convertView.setTag(holder);
			}
			else{
				holder=(PaymentViewHolder)convertView.getTag();
			}
			// A new listener is attached on every bind because a recycled row may now stand for a
			// different position.
			holder.areaView.setOnClickListener(new RechargeMethodClickListener(this,position));
			holder.nameView.setText(paymentMethods.get(position).get("pay_name").toString());
			// The icon is set on every bind, so a recycled row does not keep the previous row's
			// selection marker.
			if(position==selectedIndex){
				holder.iconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.cart_selected));
			}
			else{
				holder.iconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_pay));
			}
			// Row 0 hides its divider line; every later row shows it.
			if(position==0){
				holder.lineView.setVisibility(View.INVISIBLE);
			}else{
				holder.lineView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	static class PaymentViewHolder{
		ImageView iconView,lineView;
		TextView nameView;
		RelativeLayout areaView;
	}
	
	/**
	 * The left title button closes the screen; reload requests the payment methods again.
	 */
	@Override
	protected void onTitleViewClickListener(int buttonId) {
		switch (buttonId) {
		case TITLE_ACTION_LEFT:
			finish();
			break;
		case TITLE_ACTION_RELOAD:
			loadPaymentMethods();
			break;
		default:
			break;
		}
	}
}
