/*
 * Shows the result of a purchase order. It reads the order id from the intent extra "data",
 * requests that order's detail from an endpoint chosen by account type, and then shows the order
 * number and whether the order is paid. showOrderStatus fills the two text views from a detail
 * response. The complete button and the title back action both close the purchase-flow screens and
 * the store screen through ActivityListManage.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.ActivityListManage;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class OrderCompleteActivity extends TitleActivity {
	private String orderId;

	@ViewInject(click = "", id = R.id.order_status_text)
	private TextView statusText;

	@ViewInject(click = "", id = R.id.order_id_text)
	private TextView orderIdText;

	/**
	 * 设置标题栏
	 */
	private void setupTitleBar() {
		setTitleText("订单完成");
		setTitleLeftAreaVisible(View.GONE);
		setTitleRightAreaVisible(View.GONE);
	}


	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_complete);
		setupTitleBar();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras, orderId stays null and is still sent as order_id.
			orderId = bundle.getString("data");
		}

		loadOrder();
	}

	private void loadOrder() {
		requestOrderDetail();
	}

	private void requestOrderDetail() {
		CommonRequest request = new CommonRequest(new OrderCompleteResponseListener(this),
				new OrderCompleteErrorListener(this));
		RequestParam param = request.getRequestParam();
		Map<String, String> map = new HashMap<String, String>();
		param.setParameter(map);
		map.put("order_id", orderId);

		// The seller check comes first, so an account for which both checks hold uses the agent
		// order detail endpoint.
		if (PreferenceUtils.getInstance().isSellerAccount()) {
			param.setSns(ApiEndpoints.QUERY_AGENT_ORDER_DETAIL);
		} else if (PreferenceUtils.getInstance().isMerchantAccount()) {
			param.setSns(ApiEndpoints.QUERY_DIST_AGENT_ORDER_DETAIL);
		}
		loadingStart();
		addRequest(request, true);
	}

	final void showOrderStatus(CommonResponse response) {
		// Returns without change when the dataset or its first entity list is empty. Only the
		// first order is read.
		if (response.getDataset() == null || response.getDataset().size() <= 0) {
			return;
		}

		BaseEntity baseInfo = response.getDataset().get(0);
		List<Map<String, ?>> infos = baseInfo.getEntity();

		if (infos == null || infos.size() <= 0) {
			return;
		}

		Map<String, ?> order = infos.get(0);
		// pay_status must be an integer string, or parseInt throws NumberFormatException. A value
		// of 0 selects the unpaid message, and any other value selects the paid one.
		int payStatus = Integer.parseInt(AppUtils.toStringSafe(order.get("pay_status")));

		orderIdText.setText("订单号：" + AppUtils.toStringSafe(order.get("order_sn")));
		if (payStatus == 0) {
			statusText.setText("    您的订单还没有付款，如需付款，请到“我的店铺>进货明细”中操作！");
		} else {
			statusText.setText("您的订单已经成功付款，我们将尽快发货！");
		}

	}

	public void click(View v) {
		if (v.getId() == R.id.complete) {
			// Closes the purchase-flow screens and any existing store screen, then opens a new
			// store screen. One fresh store screen remains instead of the earlier one.
			ActivityListManage.getInstance().finishActivities(PurchasePreviewActivity.class);
			ActivityListManage.getInstance().finishActivities(PurchaseMallActivity.class);
			ActivityListManage.getInstance().finishActivities(PurchaseOrderDetailActivity.class);
			ActivityListManage.getInstance().finishActivities(MyStoreActivity.class);
			startActivity(new Intent(OrderCompleteActivity.this, MyStoreActivity.class));
			finish();
		}
	}

	@Override
	protected void onTitleViewClickListener(int clickedViewId) {
		switch (clickedViewId) {
		case TITLE_ACTION_LEFT:
			// Same cleanup as the complete button, except that no new store screen is started.
			ActivityListManage.getInstance().finishActivities(PurchasePreviewActivity.class);
			ActivityListManage.getInstance().finishActivities(PurchaseMallActivity.class);
			ActivityListManage.getInstance().finishActivities(PurchaseOrderDetailActivity.class);
			ActivityListManage.getInstance().finishActivities(MyStoreActivity.class);
			finish();
			break;
		case TITLE_ACTION_RELOAD:
			// Reload repeats the detail request with the same orderId.
			loadOrder();
			break;
		default:
			break;
		}
	}

}
