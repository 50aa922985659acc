/*
 * Lets the user choose between the virtual_warehouse option and a real delivery address, then
 * creates an order from the cart. Province, city and area lists come from JSON cached in the
 * "UserInfo" preferences or, when absent, from network requests. applyDictionaryResponse puts each
 * list into a static cache on ApiEndpoints. Once all three caches have entries, populateSelectors
 * fills the three DivisionSelection holders, filtering each level by its "father" id. The wheel
 * dialogs read those holders, and click validates the form, saves the address and calls
 * submitOrder. onOrderSubmitted then closes the purchase screens and opens payment.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.api.request.QueryAddressDicListRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.ActivityListManage;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DateDeserializer;
import com.example.taojinzi_seller.util.DisplayUtil;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.util.ResponseUtils;
import com.example.taojinzi_seller.widget.wheelview.ArrayWheelAdapter;
import com.example.taojinzi_seller.widget.wheelview.WheelView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class CartSettingAddressActivity extends TitleActivity {
	/**
	 * Matched against title view ids in onTitleViewClickListener to close the screen.
	 */
	private static final int BACK_BUTTON_ID = 1;
	/**
	 * Also the first list index, so "nothing chosen" and "first entry" are the same value 0.
	 */
	private static final int NO_SELECTION = 0;

	@ViewInject(id = R.id.province_text, click = "")
	TextView provinceText;
	@ViewInject(id = R.id.city_text, click = "")
	TextView cityText;
	@ViewInject(id = R.id.area_text, click = "")
	TextView areaText;

	@ViewInject(id = R.id.delivery_name, click = "")
	private EditText nameEdit;
	@ViewInject(id = R.id.delivery_phone, click = "")
	private EditText phoneEdit;
	@ViewInject(id = R.id.delivery_detail_address, click = "")
	private EditText addressEdit;

	@ViewInject(id = R.id.submit_area, click = "")
	LinearLayout submitArea;
	@ViewInject(id = R.id.virtual_warehouse_icon, click = "")
	private ImageView virtualWarehouseIcon;
	@ViewInject(id = R.id.real_address_icon, click = "")
	private ImageView realAddressIcon;

	/**
	 * One administrative level as parallel id and name lists; selected indexes both, so
	 * ids.get(selected) and names.get(selected) describe the same division.
	 */
	static class DivisionSelection {
		public List<String> ids = new ArrayList<String>();
		public List<String> names = new ArrayList<String>();
		public int selected = NO_SELECTION;

		private DivisionSelection() {
			super();
		}
	}

	DivisionSelection provinceSelection = new DivisionSelection();
	DivisionSelection citySelection = new DivisionSelection();
	DivisionSelection areaSelection = new DivisionSelection();

	/**
	 * Filled by restoreSavedAddress; an empty string means nothing was saved, which makes
	 * populateSelectors pick the first entry of each level.
	 */
	private String provinceId = "";
	private String cityId = "";
	private String areaId = "";

	/**
	 * Set to 1 by the virtual_warehouse view and to 0 by the real_address view; starting at 1
	 * means submit sends blank address fields unless the user switches.
	 */
	private int addressType = 1;
	/**
	 * Sent as both order_amount and pay_amount and passed on to the payment screen.
	 */
	private String orderAmount;

	private void initTitle() {
		setTitleText("选择收货");
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting_address);
		this.initTitle();

		// The launching intent must carry extras; a missing order_amount key leaves this null.
		this.orderAmount = this.getIntent().getExtras().getString("order_amount");

		// Must run before loadDictionaries, because cached data makes populateSelectors run
		// synchronously and it reads these saved ids.
		this.restoreSavedAddress();

		loadDictionaries();
	}

	private void loadDictionaries() {
		loadAddressDict(ApiEndpoints.QUERY_PROVINCE_LIST);
		loadAddressDict(ApiEndpoints.QUERY_CITY_LIST);
		loadAddressDict(ApiEndpoints.QUERY_AREA_LIST);
	}

	/**
	 * action both selects the endpoint through setSns and serves as the preference key of the
	 * cached JSON for that list.
	 */
	public void loadAddressDict(String action) {
		SharedPreferences info = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		String data = info.getString(action, "");

		// Any non-empty cached string skips the network, so a title reload with cached data reuses
		// the cache.
		if (data.length() > 0) {
			applyDictionaryResponse(action, data, false);
		} else {
			QueryAddressDicListRequest request = new QueryAddressDicListRequest(
					new CartSettingAddressResponseListener(this, action), new CartSettingAddressErrorListener(this));
			RequestParam params = request.getRequestParam();
			// Sent as an empty map; the action alone identifies which list is wanted.
			Map<String, Object> parameter = new HashMap<String, Object>();
			params.setParameter(parameter);
			params.setSns(action);
			this.loadingStart();
			super.addRequest(request, true);
		}
	}

	/**
	 * Re-serializes the parsed response and sends it through applyDictionaryResponse with
	 * persistence on, so the JSON is stored under action.
	 */
	final void saveResponse(CommonResponse response, String action) {
		String data = new Gson().toJson(response);
		this.applyDictionaryResponse(action, data, true);
	}

	void applyDictionaryResponse(String action, String data, boolean persistenced) {
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer())
				.setDateFormat("yyyy-MM-dd HH:mm:ss").create(); // 自定义参数配置
		CommonResponse response;

		// A parse failure shows a toast and returns before anything is stored, so unparseable data
		// is never cached.
		try {
			response = gson.fromJson(data, CommonResponse.class);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "网络请求错误，请重试！", Toast.LENGTH_SHORT).show();
			return;
		}

		// Only data arriving through saveResponse is written; data read from the cache is not
		// rewritten.
		if (persistenced) {
			Editor editor = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
			editor.putString(action, data);
			editor.commit();
		}

		if (response.getDataset() != null && response.getDataset().size() > 0) {
			// Only the entity list of the first dataset is used.
			List list = response.getDataset().get(0).getEntity();
			if (ApiEndpoints.QUERY_PROVINCE_LIST.equals(action)) {
				ApiEndpoints.CACHE_LIST_2 = list;
			} else if (ApiEndpoints.QUERY_CITY_LIST.equals(action)) {
				ApiEndpoints.CACHE_LIST_3 = list;
			} else if (ApiEndpoints.QUERY_AREA_LIST.equals(action)) {
				ApiEndpoints.CACHE_LIST_4 = list;
			}
			// Whichever of the three lists arrives last triggers populateSelectors; earlier
			// arrivals only fill their cache.
			if (ApiEndpoints.CACHE_LIST_2.size() > 0 && ApiEndpoints.CACHE_LIST_3.size() > 0
					&& ApiEndpoints.CACHE_LIST_4.size() > 0) {
				this.populateSelectors(provinceId, cityId, areaId);
			}
		}
	}

	private void restoreSavedAddress() {
		final SharedPreferences info = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		provinceId = info.getString("provinceId", "");
		cityId = info.getString("cityId", "");
		areaId = info.getString("areaId", "");
		nameEdit.setText(info.getString("add_consignee", ""));
		addressEdit.setText(info.getString("add_address", ""));
		phoneEdit.setText(info.getString("add_mobile", ""));
	}

	/**
	 * Requires every selection to have entries and a valid selected index; click calls this only
	 * after checking the three division text views.
	 */
	private void saveAddress() {
		Editor info = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
		info.putString("provinceId", provinceSelection.ids.get(provinceSelection.selected));
		info.putString("provinceName", provinceSelection.names.get(provinceSelection.selected));
		info.putString("cityId", citySelection.ids.get(citySelection.selected));
		info.putString("cityName", citySelection.names.get(citySelection.selected));
		info.putString("areaId", areaSelection.ids.get(areaSelection.selected));
		info.putString("areaName", areaSelection.names.get(areaSelection.selected));
		info.putString("add_consignee", nameEdit.getText().toString());
		info.putString("add_mobile", phoneEdit.getText().toString());
		info.putString("add_address", addressEdit.getText().toString());
		info.commit();
	}

	/**
	 * Runs three cascading passes, and a null argument skips that level. Example: provinceSaved ""
	 * selects province index 0. The city pass then filters CACHE_LIST_3 by father equal to that
	 * province's id, and the area pass filters by the chosen city in the same way.
	 */
	void populateSelectors(String provinceSaved, String citySaved, String areaSaved) {
		if (provinceSaved != null) {
			int index = NO_SELECTION;
			// removeAll on the list itself empties it, so repeated calls don't append duplicates.
			provinceSelection.ids.removeAll(provinceSelection.ids);
			provinceSelection.names.removeAll(provinceSelection.names);
			for (Map data : ApiEndpoints.CACHE_LIST_2) {
				((List) provinceSelection.ids).add(data.get("province_id"));
				((List) provinceSelection.names).add(data.get("province"));
				// Selects the entry whose id matches the saved one, or, when nothing was saved,
				// the first entry.
				if (provinceSaved.equals(data.get("province_id"))
						|| (provinceSaved.length() <= 0 && index == NO_SELECTION)) {
					provinceSelection.selected = index;
					provinceText.setText(provinceSelection.names.get(index));
				}
				index++;
			}
		}

		if (citySaved != null) {
			int index = NO_SELECTION;
			// A non-empty saved province id wins; otherwise the id at the current province
			// selection is used.
			String provinceSelected = provinceSaved;
			if (provinceSelected == null || provinceSelected.length() <= 0) {
				provinceSelected = provinceSelection.ids.get(provinceSelection.selected);
			}
			citySelection.ids.removeAll(citySelection.ids);
			citySelection.names.removeAll(citySelection.names);
			citySelection.selected = NO_SELECTION;
			for (Map data : ApiEndpoints.CACHE_LIST_3) {
				// index counts only matching rows, so it is a position in the filtered list that
				// the wheel shows.
				if (provinceSelected.equals(data.get("father"))) {
					((List) citySelection.ids).add(data.get("city_id"));
					((List) citySelection.names).add(data.get("city"));
					if (citySaved.equals(data.get("city_id")) || (citySaved.length() <= 0 && index == NO_SELECTION)) {
						citySelection.selected = index;
						cityText.setText(citySelection.names.get(index));
					}
					index++;
				}
			}
		}

		// The area pass is skipped when no city matched, since citySelection.ids.get would fail on
		// an empty list.
		if (areaSaved != null && citySelection.ids != null) {
			if (citySelection.ids.size() > 0) {
				int index = NO_SELECTION;
				String citySelected = citySaved;
				if (citySelected == null || citySelected.length() <= 0) {
					citySelected = citySelection.ids.get(citySelection.selected);
				}
				areaSelection.ids.removeAll(areaSelection.ids);
				areaSelection.names.removeAll(areaSelection.names);
				areaSelection.selected = NO_SELECTION;
				for (Map data : ApiEndpoints.CACHE_LIST_4) {
					if (citySelected.equals(data.get("father"))) {
						((List) areaSelection.ids).add(data.get("area_id"));
						((List) areaSelection.names).add(data.get("area"));
						if (areaSaved.equals(data.get("area_id")) || (areaSaved.length() <= 0 && index == NO_SELECTION)) {
							areaSelection.selected = index;
							areaText.setText(areaSelection.names.get(index));
						}
						index++;
					}
				}
			}
		}
	}

	/**
	 * Opens a wheel dialog for the tapped selector, starting on that level's current index. Up to
	 * five rows are shown, rounded up to an odd count: 4 names give 5 rows, 2 give 3, and 7 give
	 * 5. AddressWheelClickListener gets the tapped view and the wheel to apply the choice.
	 */
	public void clickAddress(View view) {
		String title = "";
		int index = NO_SELECTION;
		String[] list = new String[0];
		WheelView wheel = new WheelView(this);

		if (view.getId() == R.id.province_selector) {
			title = "选择省份";
			index = provinceSelection.selected;
			list = provinceSelection.names.toArray(new String[provinceSelection.names.size()]);
		} else if (view.getId() == R.id.city_selector) {
			title = "选择城市";
			index = citySelection.selected;
			list = citySelection.names.toArray(new String[citySelection.names.size()]);
		} else if (view.getId() == R.id.area_selector) {
			title = "选择地区";
			index = areaSelection.selected;
			list = areaSelection.names.toArray(new String[areaSelection.names.size()]);
		}

		// Keep an odd number of visible rows so the selection sits in the middle
		wheel.setVisibleItems(Math.min(list.length, 5) % 2 == 0 ? Math.min(list.length, 5) + 1 : Math.min(list.length, 5));

		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(title);
		dialog.setButton("确定", new AddressWheelClickListener(this, view, wheel));
		dialog.setButton2("取消", new DismissDialogListener(this));
		wheel.setCyclic(false);
		wheel.setAdapter(new ArrayWheelAdapter<String>(list));
		wheel.setCurrentItem(index);
		dialog.setView(wheel);
		dialog.show();
	}

	/**
	 * Moves submitArea down by 254dp when the delivery form is shown and back up when it is
	 * hidden. Only the downward move keeps its end position and passes the height to
	 * MarginAnimationListener.
	 */
	private void slideDeliveryPanel(boolean visible) {
		int slideHeight = DisplayUtil.dipToPx(this, 254.0F);
		if (visible) {
			TranslateAnimation slideAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, slideHeight);
			slideAnim.setDuration(300);
			slideAnim.setFillAfter(true);
			slideAnim.setAnimationListener(new MarginAnimationListener(this, slideHeight));
			submitArea.startAnimation(slideAnim);
		} else {
			TranslateAnimation slideAnim = new TranslateAnimation(0.0f, 0.0f, slideHeight, 0.0f);
			slideAnim.setDuration(300);
			slideAnim.setAnimationListener(new ResetLayoutAnimationListener(this));
			submitArea.startAnimation(slideAnim);
		}
	}

	/**
	 * Adds fixed payment fields, the user id and the amount to the address params, then picks the
	 * endpoint by account type.
	 */
	private void submitOrder(Map<String, Object> params) {
		SharedPreferences info = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		CommonRequest request = new CommonRequest(new AddressResponseListener(this), new AddressErrorListener(this));
		request.setNoRetry();
		RequestParam requestParam = request.getRequestParam();
		params.put("type", "" + addressType);
		params.put("pay_name", "0");
		params.put("pay_id", "0");
		// Falls back to 0 when no user_id is stored.
		params.put("user_id", "" + info.getLong("user_id", 0));
		params.put("order_amount", orderAmount);
		params.put("pay_amount", orderAmount);
		requestParam.setParameter(params);
		// An account that is neither seller nor merchant gets no endpoint set.
		if (PreferenceUtils.getInstance().isSellerAccount()) {
			requestParam.setSns(ApiEndpoints.CREATE_AGENT_ORDER_BY_CART);
		} else if (PreferenceUtils.getInstance().isMerchantAccount()) {
			requestParam.setSns(ApiEndpoints.CREATE_DIST_ORDER_BY_CART);
		}
		this.loadingStart();
		super.addRequest(request, true);
	}

	/**
	 * Expects the response parameter to be a Map holding order_id, orderSN and orderName. This
	 * screen, the purchase preview and the cart are closed before payment opens.
	 */
	void onOrderSubmitted(CommonResponse response) {
		Map parameter = (Map) response.getParameter();
		this.finish();
		ActivityListManage.getInstance().finishActivities(PurchasePreviewActivity.class);
		ActivityListManage.getInstance().finishActivities(CartActivity.class);
		ResponseUtils.startPayOrderActivity(this,
				AppUtils.toLong(parameter.get("order_id")) + "",
				AppUtils.toStringSafe(parameter.get("orderSN")),
				AppUtils.toStringSafe(parameter.get("orderName")), 
				orderAmount);
	}

	public void click(View view) {
		if (view.getId() == R.id.submit) {
			final Map<String, Object> params = new HashMap<String, Object>();
			if (addressType == 0) {
				if (nameEdit.getText() == null || nameEdit.getText().length() <= 0) {
					Toast.makeText(this, "收货人姓名不能为空！", Toast.LENGTH_SHORT).show();
					return;
				} else if (phoneEdit.getText() == null || phoneEdit.getText().length() <= 0) {
					Toast.makeText(this, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
					return;
				} else if (addressEdit.getText() == null || addressEdit.getText().length() <= 0) {
					Toast.makeText(this, "详细地址不能为空！", Toast.LENGTH_SHORT).show();
					return;
				} else if (provinceText.getText().toString().length() <= 0
						|| cityText.getText().toString().length() <= 0 || areaText.getText().toString().length() <= 0) {
					// These text views stay empty until populateSelectors sets them, so this also
					// blocks submit before the dictionaries load and guards the get(selected)
					// calls below.
					Toast.makeText(this, "请先填写完整的省市区信息！", Toast.LENGTH_SHORT).show();
					return;
				}
				params.put("consignee", nameEdit.getText().toString());
				params.put("province_id", provinceSelection.ids.get(provinceSelection.selected));
				params.put("province_name", provinceSelection.names.get(provinceSelection.selected));
				params.put("city_id", citySelection.ids.get(citySelection.selected));
				params.put("city_name", citySelection.names.get(citySelection.selected));
				params.put("district_id", areaSelection.ids.get(areaSelection.selected));
				params.put("district_name", areaSelection.names.get(areaSelection.selected));
				params.put("address", addressEdit.getText().toString());
				params.put("mobile", phoneEdit.getText().toString());
				// Saved before the request is sent, so the entered address is kept even if order
				// creation fails.
				this.saveAddress();
			} else {
				// The virtual option sends blank names and "0" ids instead of a real address.
				params.put("consignee", "");
				params.put("province_id", "0");
				params.put("province_name", "");
				params.put("city_id", "0");
				params.put("city_name", "");
				params.put("district_id", "0");
				params.put("district_name", "");
				params.put("address", "");
				params.put("mobile", "");
			}
			this.submitOrder(params);
		} else if (view.getId() == R.id.virtual_warehouse) {
			// Acts only on an actual change, so repeated taps don't replay the slide animation.
			if (addressType == 0) {
				addressType = 1;
				this.slideDeliveryPanel(false);
				realAddressIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_pay));
				virtualWarehouseIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.cart_selected));
			}
		} else if (view.getId() == R.id.real_address) {
			if (addressType == 1) {
				addressType = 0;
				this.slideDeliveryPanel(true);
				virtualWarehouseIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_pay));
				realAddressIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.cart_selected));
			}
		}
	}

	@Override
	protected void onTitleViewClickListener(int viewId) {
		switch (viewId) {
		case BACK_BUTTON_ID:
			finish();
			break;

		// Reruns the three dictionary loads.
		case TITLE_ACTION_RELOAD:
			loadDictionaries();
			break;
		}
	}

}
