/*
 * Shows the seller's shopping cart: it fetches the user's cart items from the server, lists them
 * with editable quantities and stock hints, and keeps running totals for the rows the user has
 * ticked. Three pieces of state go together: cartItems, selectedStates (a parallel 0/1 list by row
 * index) and quantityMap (current quantity per cart item id). onResume clears the submitting flag
 * and calls loadCart, and onLoadCartSuccess replaces the list, seeds quantities, rebuilds the
 * selection from each item's status and installs a new adapter. Checkout runs submitSelected, then
 * checkoutCart, then validateCartStock (only while submitting), then goToSettlement. Each request
 * reads the user or merchant id from the "UserInfo" preferences.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.api.request.QueryMchatUserCartRequest;
import com.example.taojinzi_seller.api.request.RemoveAllMchatCartRequest;
import com.example.taojinzi_seller.api.request.RemoveMchatCartRequest;
import com.example.taojinzi_seller.api.request.ValidateSellerCartStockRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.CartItemEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.ResponseUtils;
import com.example.taojinzi_seller.widget.myDialog.MyChoiceDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Views are bound through the ViewInject annotations by R id. Of these, only the all-select layout
 * names the click method.
 */
public class CartActivity extends TitleActivity {

	@ViewInject(click = "", id = R.id.listview)
	ListView listView;

	@ViewInject(click = "", id = R.id.submit)
	private Button submitButton;// 购物车下单
	@ViewInject(click = "", id = R.id.clear_invalid)
	private Button clearInvalidButton;
	@ViewInject(click = "", id = R.id.total_price)
	private LinearLayout totalPriceLayout;
	@ViewInject(click = "", id = R.id.total_price_text)
	TextView totalPriceText;
	@ViewInject(click = "", id = R.id.total_cost_price_text)
	TextView totalCostPriceText;
	@ViewInject(click = "", id = R.id.all_select_icon)
	private ImageView allSelectIcon;
	@ViewInject(click = "click", id = R.id.all_select_layout)
	private LinearLayout allSelectLayout;
	@ViewInject(click = "", id = R.id.total_inf)
	private LinearLayout totalInfLayout;
	@ViewInject(click = "", id = R.id.no_data_page)
	private LinearLayout noDataPage;
	@ViewInject(click = "", id = R.id.goto_mall)
	private TextView gotoMallButton;

	/**
	 * Quarter-turn rotations about the view's centre, in both directions. initViews gives each a
	 * 200 ms duration and keeps the end pose.
	 */
	Animation expandAnimation = new RotateAnimation(0, 90,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	Animation collapseAnimation = new RotateAnimation(90, 0,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	/**
	 * Quantity per cart item id as the user edits it. Every load overwrites the entries for the
	 * ids it returns, and nothing here clears the map. Totals and row labels read quantities from
	 * here rather than from each item's goods_number.
	 */
	Map<String, Integer> quantityMap = new HashMap<String, Integer>();
	/**
	 * Set to true by the submit button and back to false in onResume. onStockCheckSuccess does
	 * nothing while it is false.
	 */
	private boolean submitting = false;

	/** 加载中缩略图 **/
	private Bitmap loadingBitmap = null;

	/**
	 * Replaced as a whole on every successful load, so list positions are valid only until the
	 * next load.
	 */
	private List<CartItemEntity> cartItems = new ArrayList<CartItemEntity>();

	CartListAdapter adapter = null;
	/**
	 * One entry per cartItems position: STATE_SELECTED (1) or STATE_UNSELECTED (0). Any code that
	 * resizes cartItems must rebuild this list too, because the totals and the adapter index both
	 * lists with the same position.
	 */
	List<Integer> selectedStates = new ArrayList<Integer>();

	private static final int STATE_UNSELECTED = 0;
	private static final int STATE_SELECTED = 1;

	MyChoiceDialog choiceDialog;

	private void initTitle() {
		setTitleText("购物车");
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart);

		loadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.loading_image130);
		// Paint.setFlags replaces the whole flag set, so strike-through becomes the only flag on
		// this paint.
		totalCostPriceText.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG); // 给原价加上删除线
		initTitle();
		initViews();
		// Shows the loading state at once. The cart itself is requested from onResume, which runs
		// after onCreate.
		loadingStart();
	}

	private void initViews() {

		expandAnimation.setDuration(200);
		expandAnimation.setFillAfter(true);
		collapseAnimation.setDuration(200);
		collapseAnimation.setFillAfter(true);

		gotoMallButton.getPaint()
				.setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		// Touches on the list go to a listener that is given this activity.
		listView.setOnTouchListener(new CartSoftKeyboardListener(this));
	}

	/**
	 * 获得购物车商品总价格
	 */
	final double getTotalPrice() {
		// Sums price × edited quantity over the selected rows only. Example: price "12.5",
		// quantity 3, selected → 37.5. Unselected rows add nothing. The product is computed in
		// float before it is added to the double total.
		double totalPrice = 0.0;
		for (int i = 0; i < selectedStates.size(); i++) {
			if (selectedStates.get(i) == CartActivity.STATE_SELECTED) {
				float priceF = AppUtils.toFloat(cartItems.get(i).getPrice());
				Integer goodNum = AppUtils.toInt(quantityMap.get(cartItems.get(i).getId()));
				totalPrice += priceF * goodNum;
			}
		}
		return totalPrice;

	}

	/**
	 * 获得购物车商品总利润
	 */
	final double getTotalProfit() {
		// For each selected row, the item's cost_price minus its price, times the edited quantity.
		// Example: cost 20, price 15, quantity 2 → 10. refreshPriceView shows this value in the
		// struck-through text.
		double totalProfit = 0.0;
		for (int i = 0; i < selectedStates.size(); i++) {
			if (selectedStates.get(i) == CartActivity.STATE_SELECTED) {
				float priceF = AppUtils.toFloat(cartItems.get(i).getCost_price()) - AppUtils.toFloat(cartItems.get(i).getPrice());
				Integer goodNum = AppUtils.toInt(quantityMap.get(cartItems.get(i).getId()));
				totalProfit += priceF * goodNum;
			}
		}
		return totalProfit;

	}

	/**
	 * 删除购物车项目
	 */
	void removeCartItem(String cartId) {
		// Removes one cart entry by id and shows loading while the request runs.
		// onRemoveCartSuccess reloads the whole cart instead of editing the list in place.
		RemoveMchatCartRequest req = new RemoveMchatCartRequest(
				new CartActivityResponseListener(this),
				new CartActivityErrorListener(this));
		RequestParam param = req.getRequestParam();
		Map<String, Object> map = new HashMap<String, Object>();
		param.setParameter(map);
		map.put("id", cartId);
		param.setSns(ApiEndpoints.REMOVE_MCHAT_CART);

		loadingStart();
		addRequest(req, true);
	}

	/**
	 * 成功删除购物车项目
	 */
	void onRemoveCartSuccess(CommonResponse res) {
		loadCart();
	}

	/**
	 * 清空购物车
	 */
	private void clearCart() {
		RemoveAllMchatCartRequest req = new RemoveAllMchatCartRequest(
				new CartClearResponseListener(this),
				new CartClearErrorListener(this));
		SharedPreferences userInfo = getSharedPreferences(
				"UserInfo", 0);
		RequestParam param = req.getRequestParam();
		Map<String, Object> map = new HashMap<String, Object>();
		param.setParameter(map);
		// If user_id is missing, its default of 0 is sent as the string "0".
		map.put("user_id", (userInfo.getLong("user_id", 0)) + "");
		param.setSns(ApiEndpoints.REMOVE_ALL_MCHAT_CART);

		loadingStart();
		addRequest(req, true);
	}

	/**
	 * 成功清空购物车
	 */
	final void onClearCartSuccess(CommonResponse res) {
		// 成功清空购物车，则重新加载购物车列表
		loadCart();
		// The toast appears as soon as the reload has been queued, not after the reload finishes.
		Toast.makeText(this, "购物车已经清空！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 删除失效的商品
	 */
	private void removeOutOfStockItems() {
		// 循环删除购物车中库存为0的商品项目
		for (int i = 0; i < cartItems.size(); i++) {
			// Each item with stock of zero or less gets its own removal request and its own
			// loading call. Three such items mean three requests and three reloads through
			// onRemoveCartSuccess.
			CartItemEntity cartItem = cartItems.get(i);
			if (AppUtils.toInt(cartItem.getStock_num()) <= 0) {
				removeCartItem(cartItem.getId());
			}
		}
	}

	/**
	 * 验证购物车库存
	 */
	private void validateCartStock(List<Map<String, String>> data) {

		// Sends the prepared item maps with the merchant id (mchat_id, default 0). The response
		// goes to the stock-validation listeners built around this activity.
		ValidateSellerCartStockRequest req = new ValidateSellerCartStockRequest(
				new CartValidateStockResponseListener(this),
				new CartValidateStockErrorListener(this));
		SharedPreferences mchatInfo = getSharedPreferences(
				"UserInfo", 0);
		RequestParam param = req.getRequestParam();
		Map<String, Object> map = new HashMap<String, Object>();
		param.setParameter(map);
		map.put("cart_data", data);
		map.put("mchat_id", (mchatInfo.getLong("mchat_id", 0)) + "");
		param.setSns(ApiEndpoints.VALIDATE_SELLER_CART_STOCK);

		loadingStart();
		addRequest(req, true);
	}

	/**
	 * 进入结算
	 */
	final void goToSettlement(CommonResponse res) {

		// The total is computed from the selection as it is when the call happens. The response
		// argument is not read. The formatted amount goes to the address screen as "order_amount".
		double amount = getTotalPrice();
		Intent intent = new Intent(this,
				CartSettingAddressActivity.class);
		intent.putExtra("order_amount", AppUtils.formatDouble(amount));
		startActivity(intent);

	}

	/**
	 * 加载购物车
	 */
	final void loadCart() {

		// Unlike removal and clearing, this does not call loadingStart itself. It is called from
		// onResume, the reload title action and the success handlers.
		QueryMchatUserCartRequest req = new QueryMchatUserCartRequest(
				new CartLoadResponseListener(this),
				new CartLoadErrorListener(this));
		SharedPreferences userInfo = getSharedPreferences(
				"UserInfo", 0);
		RequestParam param = req.getRequestParam();
		Map<String, Object> map = new HashMap<String, Object>();
		param.setParameter(map);
		map.put("user_id", (userInfo.getLong("user_id", 0)) + "");
		param.setSns(ApiEndpoints.QUERY_MCHAT_USER_CART);

		addRequest(req, true);
	}

	/**
	 * 购物车加载成功
	 */
	final void onLoadCartSuccess(CommonResponse res) {

		// Converts the entity of the first dataset into a list of CartItemEntity through a type
		// token. The unchecked cast assumes the conversion yields that list type.
		cartItems = (List) ResponseUtils.convertType(res.getDataset().get(0).getEntity(),
				new CartItemListToken(this).getType());
		// An empty cart shows the no-data page and hides the totals bar.
		if (cartItems.size() <= 0) {
			noDataPage.setVisibility(View.VISIBLE);
			totalInfLayout.setVisibility(View.GONE);
		}
		// Server quantities overwrite any local edits for the same ids.
		for (CartItemEntity cartItem : cartItems) {
			quantityMap.put(cartItem.getId(), AppUtils.toInt(cartItem.getGoods_number()));
		}
		// Must run before the adapter is created, because getView reads selectedStates at each row
		// position.
		resetSelection();
		totalPriceText.setClickable(false);
		totalCostPriceText.setClickable(false);
		setTitleText("购物车("+cartItems.size()+")");
		// A new adapter is made on every load. It reads cartItems directly, so the list it is
		// given does not matter.
		adapter = new CartListAdapter(this,
				R.layout.listview_item_cart);
		listView.setAdapter(adapter);
	}

	/**
	 * 提交选中的购物车项目
	 */
	public void submitSelected() {
		CommonRequest req = new CommonRequest(new CartResponseListener(this),
				new CartErrorListener(this));
		RequestParam param = req.getRequestParam();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		String ids = "";
		// Joins the ids of the selected rows with commas and drops the trailing comma. Example:
		// ids 7 and 9 selected → "7,9". With nothing selected, an empty string is sent.
		for (int i = 0; i < selectedStates.size(); i++) {
			if (selectedStates.get(i) == CartActivity.STATE_SELECTED) {
				ids += cartItems.get(i).getId() + ",";
			}
		}
		if (!TextUtils.isEmpty(ids)) {
			ids = ids.substring(0, ids.length() - 1);
		}
		paramMap.put("cart_id", ids);
		param.setParameter(paramMap);
		param.setSns(ApiEndpoints.SELECT_SELLER_CART);
		addRequest(req, true);
	}

	/**
	 * Starts the second step of checkout once the selection has been stored.
	 */
	final void onSubmitSelectedSuccess(CommonResponse res) {
		checkoutCart();
	}

	/**
	 * 批量提交购物车商品数量
	 */
	public void checkoutCart() {
		CommonRequest req = new CommonRequest(
				new CartCheckoutResponseListener(this), new CartCheckoutErrorListener(this));

		// Covers every row, not only the selected ones, as "id,quantity" pairs joined by
		// semicolons. Example: "7,2;9,1". An empty cart stops the loading state and sends nothing.
		String cartIdAndNum = "";
		for (CartItemEntity cart : cartItems) {
			cartIdAndNum += cart.getId() + ","
					+ String.valueOf(quantityMap.get(cart.getId())) + ";";
		}
		if (TextUtils.isEmpty(cartIdAndNum)) {
			loadingStop();
			return;
		}
		// Removes the trailing semicolon left by the loop.
		cartIdAndNum = cartIdAndNum.substring(0, cartIdAndNum.length() - 1);
		SharedPreferences userInfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
		RequestParam param = req.getRequestParam();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", (userInfo.getLong("user_id", 0)) + "");
		map.put("cart_id", cartIdAndNum);
		param.setParameter(map);
		param.setSns(ApiEndpoints.UPDATE_SELLER_GOODS_NUMBER_BATCH);
		addRequest(req, true);
	}

	/**
	 * 提交结算时验证选中商品的库存
	 */
	final void onStockCheckSuccess(CommonResponse res) {
		// This guard keeps the stock check and settlement from starting unless the submit button
		// started this run. The back action also sends the selection, but it does not set the
		// flag.
		if (!submitting) {
			return;
		}
		// One map per selected row. goods_number comes from the item as loaded, not from the
		// edited quantityMap.
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (int i = 0; i < selectedStates.size(); i++) {
			if (selectedStates.get(i) == CartActivity.STATE_SELECTED) {
				CartItemEntity item = cartItems.get(i);
				Map<String, String> param = new HashMap<String, String>();
				param.put("id", item.getId());
				param.put("goods_id", item.getGoods_id());
				param.put("goods_number", item.getGoods_number());
				param.put("sku_id", item.getSku_id());
				param.put("sku_value", item.getSku_value());
				param.put("goods_type", item.getGoods_type());
				data.add(param);
			}
		}
		validateCartStock(data);
	}

	/**
	 * Redraws both totals and re-enables the totals bar and the clear button.
	 */
	private void refreshPriceView() {
		totalPriceText.setText("￥" + AppUtils.formatDouble(getTotalPrice()));
		totalCostPriceText
				.setText("￥" + AppUtils.formatDouble(getTotalProfit()));
		// This counts every id ever loaded, not only the ids in the current list.
		boolean isEmpty = quantityMap.size() <= 0;
		totalPriceLayout.setVisibility(View.VISIBLE);
		clearInvalidButton.setVisibility(View.VISIBLE);
		submitButton.setText("结算");
		// updateSubmitButton already disables the button when nothing is selected. Otherwise it is
		// re-checked here: enabled, unless quantityMap is empty.
		if (!updateSubmitButton()) {
			if (isEmpty) {
				submitButton.setClickable(false);
				submitButton
						.setBackgroundResource(R.drawable.bg_unable_button);
			} else {
				submitButton.setClickable(true);
				submitButton
						.setBackgroundResource(R.drawable.bg_exchange_button_press);
			}
		}
	}

	/**
	 * Returns false and enables the button as soon as one row is selected. Returns true and
	 * disables it when nothing is selected, the list is empty or the list is null.
	 */
	private boolean updateSubmitButton() {
		if (selectedStates != null) {
			for (int i = 0; i < selectedStates.size(); i++) {
				if (selectedStates.get(i) == CartActivity.STATE_SELECTED) {
					submitButton.setClickable(true);
					submitButton
							.setBackgroundResource(R.drawable.bg_exchange_button_press);
					return false;
				}
			}
		}
		submitButton.setClickable(false);
		submitButton.setBackgroundResource(R.drawable.bg_unable_button);
		return true;
	}

	/**
	 * Refreshes prices first, so every selection change also updates the totals. Returns true only
	 * when the list is non-empty and every row is selected. click uses this to choose between
	 * deselecting and selecting all.
	 */
	final boolean updateSelectAllIcon() {
		refreshPriceView();
		if ((selectedStates == null) || (selectedStates.size() == 0)) {
			allSelectIcon.setImageResource(R.drawable.cart_unselected);
			return false;
		}
		for (int i = 0; i < selectedStates.size(); i++) {
			if (selectedStates.get(i).intValue() == CartActivity.STATE_UNSELECTED) {
				allSelectIcon
						.setImageResource(R.drawable.cart_unselected);
				return false;
			}
		}
		allSelectIcon.setImageResource(R.drawable.cart_selected);

		return true;
	}

	private void resetSelection() {
		selectedStates.clear();
		for (int i = 0; i < cartItems.size(); i++) {
			// An item whose status is 1 starts selected. Any other status starts unselected.
			// add(i, …) in index order works the same as appending.
			if (AppUtils.toInt(cartItems.get(i).getStatus()) == 1) {
				selectedStates.add(i, 1);
			} else {
				selectedStates.add(i, 0);
			}
		}
		updateSelectAllIcon();
	}

	private void selectAll() {
		selectedStates.clear();
		for (int i = 0; i < cartItems.size(); i++) {
			selectedStates.add(i, 1);
		}
		updateSelectAllIcon();
	}

	private void deselectAll() {
		selectedStates.clear();
		for (int i = 0; i < cartItems.size(); i++) {
			selectedStates.add(i, 0);
		}
		updateSelectAllIcon();
	}

	/**
	 * 获取调用处的方法信息
	 */
	public static String getCallerLocation() {
		StackTraceElement stackTraceElement = (new Exception()).getStackTrace()[1];
		return stackTraceElement.getFileName() + "<" + stackTraceElement.getMethodName() + ">(" + stackTraceElement.getLineNumber() + ")";
	}

	/**
	 * 获取调用处的方法名称
	 */
	public static String getCallerMethodName() {
		// Same caller frame as in getCallerLocation, returning only the method name.
		return (new Exception()).getStackTrace()[1].getMethodName();
	}

	/**
	 * 获取调用处的行数
	 */
	public static int getCallerLineNumber() {
		// The line number can be negative when the frame has no line information.
		return (new Exception()).getStackTrace()[1].getLineNumber();
	}

	public void click(View v) {
		// The ids are compared one after another. Clicks on any other view do nothing.
		int id = v.getId();
		if (id == R.id.clear_invalid) {
			removeOutOfStockItems();
		} else if (id == R.id.submit) {
			submitting = true;
			submitSelected();
		} else if (id == R.id.goto_mall) {
			// The cart closes before the mall opens, so back from the mall does not return here.
			finish();
			Intent intent=new Intent(this,PurchaseMallActivity.class);
			startActivity(intent);
		} else if (id == R.id.all_select_layout) {
			// If every row is selected, all are cleared. Otherwise, including a partial selection,
			// all are selected. The adapter is then told to redraw the row icons.
			if (updateSelectAllIcon()) {
				deselectAll();
			} else {
				selectAll();
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 标题栏点击事件
	 */
	@Override
	protected void onTitleViewClickListener(int v) {
		switch (v) {
		case TITLE_ACTION_LEFT:
			// The selection is sent and the screen closes at once. submitting stays false, so no
			// stock check follows.
			submitSelected();
			this.finish();
			break;
		case TITLE_ACTION_RELOAD:
			loadCart();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from settlement or the mall resets checkout and reloads the cart. The reload
		// drops any unsaved quantity edits.
		submitting = false;
		loadCart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressLint("SimpleDateFormat")
	class CartListAdapter extends ArrayAdapter<Object> {
		final CartActivity cartActivity = CartActivity.this;
		int layoutId = 0;
		private Context context;

		public CartListAdapter(Context context, int viewResourceId) {
			super(context, viewResourceId);
			layoutId = viewResourceId;
			this.context = context;
		}
		class ViewHolder {
			ImageView selectButton;// 选中框
			TextView productName;// 商品名称
			TextView productPrice;// 商品价格
			TextView costPrice;//原价
			TextView productAmount;// 商品数量x2
			ImageView deleteIcon;// 删除按钮
			TextView orderIllustration;// 订单说明
			ImageView productIcon;// 商品图标
			RelativeLayout productMod;// 商品修改界面
			RelativeLayout outArea;
			TextView stockTip;//库存提示
			Button addButton;//增加一个商品
			Button reduceButton;//减少一个商品
			TextView amountText;//商品增减后的数量
			TextView addTime;//加入时间
		}

		@Override
		public int getCount() {
			return cartItems.size();
		}

		@Override
		public Object getItem(int position) {
			return cartItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// A fresh holder is replaced by the stored tag when a view is recycled. Every view in
			// it is looked up only when a row is first inflated.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				// Inflating with a null parent skips the list's layout params, so the item
				// layout's root sizes are not applied.
				convertView = LayoutInflater.from(context).inflate(
						layoutId, null);
				holder.selectButton = (ImageView) convertView
						.findViewById(R.id.select_btn);
				holder.productName = (TextView) convertView
						.findViewById(R.id.product_name);
				holder.productPrice = (TextView) convertView
						.findViewById(R.id.product_price);
				holder.productAmount = (TextView) convertView
						.findViewById(R.id.product_amount);
				holder.orderIllustration = (TextView) convertView
						.findViewById(R.id.order_illustration);
				holder.productIcon = (ImageView) convertView
						.findViewById(R.id.product_icon);
				holder.deleteIcon = (ImageView) convertView
						.findViewById(R.id.delete_icon);
				holder.productMod = (RelativeLayout) convertView
						.findViewById(R.id.product_mod);
				holder.outArea = (RelativeLayout) convertView
						.findViewById(R.id.out_area);
				holder.amountText = (TextView) convertView
						.findViewById(R.id.amount);
				holder.reduceButton = (Button) convertView
						.findViewById(R.id.reduce_button);
				holder.costPrice = (TextView) convertView
						.findViewById(R.id.cost_price);
				holder.addButton = (Button) convertView
						.findViewById(R.id.add_button);
				holder.addTime = (TextView) convertView
						.findViewById(R.id.add_time);
				holder.stockTip = (TextView)convertView
						.findViewById(R.id.stock_tip);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final CartItemEntity cartItem = cartItems.get(position);
			final int amount = AppUtils.toInt(cartItem.getGoods_number());
			final int stockNum = AppUtils.toInt(cartItem.getStock_num());
			// Values other than 0 and 1 leave the icon as it was.
			if (selectedStates.get(position) == CartActivity.STATE_UNSELECTED) {// 判断选中框是被勾选
				holder.selectButton
						.setImageResource(R.drawable.cart_unselected);
			} else if (selectedStates.get(position) == CartActivity.STATE_SELECTED) {
				holder.selectButton.setImageResource(R.drawable.cart_selected);
			}

			// Recycled rows may carry earlier state, so these views are reset for every row.
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.productMod.setVisibility(View.VISIBLE);
			holder.productAmount.setVisibility(View.GONE);
			holder.addTime.setVisibility(View.VISIBLE);//时间默认显示
			holder.outArea.setPadding(0, 0, 0, 0);
			// gmt_created is in seconds and Date needs milliseconds. Example: 60 → 60000.
			holder.addTime.setText(ApiEndpoints.DATE_TIME_FORMAT.format(new Date(AppUtils.toLong(cartItem.getGmt_created()) * 1000)));

			// Compared with the loaded goods_number. Example with amount 3: stock 0 → invalid;
			// stock 2 → shortage showing 2; stock 50 → tight, since 50 ≤ 103. Stock above amount +
			// 100 sets no tip.
			if(stockNum == 0){
				holder.stockTip.setText("无效商品");
				holder.stockTip.setTextColor(getResources().getColor(R.color.color_second_title));
			}else if(stockNum < amount){
				holder.stockTip.setText("库存不足，库存量："+stockNum);
				holder.stockTip.setTextColor(Color.RED);
			}else if(stockNum <= (amount + 100)){
				holder.stockTip.setText("库存紧张");
				holder.stockTip.setTextColor(getResources().getColor(R.color.sys_main));
			}

			// 以下设置按钮点击事件
			// 选择监听
			holder.selectButton.setOnClickListener(new CartCheckedClickListener(this,position));
			// 删除按钮事件监听
			holder.deleteIcon.setOnClickListener(new CartDeleteClickListener(this,cartItem));

			// 减少购物车数量
			holder.reduceButton.setOnClickListener(new CartDecreaseClickListener(this,cartItem,stockNum,holder));

			// 增加购物车数量
			holder.addButton.setOnClickListener(new CartIncreaseClickListener(this,cartItem,stockNum,holder));

			// 判断购物车数量是否超出库存
			if (quantityMap.get(cartItem.getId()) > AppUtils.toInt(cartItem.getStock_num())) {
				holder.amountText.setTextColor(Color.RED);
			} else {
				holder.amountText.setTextColor(getResources().getColor(R.color.color_second_title));
			}
			holder.amountText.setText(quantityMap.get(cartItem.getId()) + "");

			String skuValue = cartItem.getSku_value();
			sFinalBitmap.display(holder.productIcon,
					cartItem.getGoods_img(), loadingBitmap,loadingBitmap);
			holder.productName.setText(cartItem.getGoods_name());
			// Shows the row total, not the unit price. Example: 3 × 12.5 → 37.5, formatted by
			// formatFloat.
			holder.productPrice.setText("￥"+AppUtils.formatFloat(quantityMap.get(cartItem.getId()) * AppUtils.toFloat(cartItem.getPrice())));
			holder.costPrice.setText("￥"+cartItem.getCost_price());
			holder.costPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG); // 给原价加上删除线
			holder.productAmount.setText("x"
					+ quantityMap.get(cartItem.getId()));
			//选中时显示商品属性
			if (skuValue.indexOf("默认") == -1) {
				holder.orderIllustration.setText(skuValue);
			} else {
				holder.orderIllustration.setText("");
			}
			return convertView;
		}
	}
}
